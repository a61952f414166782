/*
 * Builds a "Share Summary" event. The constructor records whether the first network is connected
 * and starts the WhatsApp flag as false. trackShare then fills in the outcome per target, and
 * setSharedVia can later set any named flag to true.
 */
package com.dradatro.android.common.events;

import com.dradatro.android.common.util.AnalyticsEvent;

public final class ShareSummaryEvent extends AnalyticsEvent {

	private boolean facebookConnected = false;

	public ShareSummaryEvent(boolean facebookConnected) {
		// initialize as not shared
		this.facebookConnected = facebookConnected;
		putFlag("Shared via WhatsApp", false);
	}

	public final void trackShare(boolean facebook, boolean twitter, String mood, boolean sharedNow, String sportType, String contentType) {
		// The cancel check runs first. So a share that was chosen for this target but not
		// completed is recorded as "Canceled" even when the account is not connected. Only
		// otherwise does the connection state or the boolean flag apply.
		if (facebook && !sharedNow) {
			putAttribute("Shared via Facebook", "Canceled");
		} else if (!facebookConnected) {
			putAttribute("Shared via Facebook", "Not Connected");
		} else {
			putFlag("Shared via Facebook", facebook);
		}
		putFlag("Shared via Twitter", twitter);
		putAttribute("Mood", mood);
		putFlag("Completed Share", sharedNow);
		putAttribute("Sport Type", sportType);
		putAttribute("Content Type", contentType);
	}

	/**
	 * Marks the app the share went out through, e.g. "Shared via WhatsApp".
	 */
	public final void setSharedVia(String sharedVia) {
		putFlag(sharedVia, true);
	}

	@Override
	public final String getEventName() {
		return "Share Summary";
	}

}
