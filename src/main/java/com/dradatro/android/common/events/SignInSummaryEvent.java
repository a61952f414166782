package com.dradatro.android.common.events;

import com.dradatro.android.common.util.AnalyticsEvent;

public final class SignInSummaryEvent extends AnalyticsEvent {

	/**
	 * @param isSuccessful a String telling if the sign-in was successful or not
	 * @param type the kind of sign-in
	 */
	public SignInSummaryEvent(String isSuccessful, String type) {
		putAttribute("Type of Sign-in", type);
		// Success is stored as text, not via putFlag, so the caller's wording is kept.
		putAttribute("Was Successful", isSuccessful);
	}

	@Override
	public final String getEventName() {
		return "Sign In Summary";
	}

}
