/*
 * Opens TermsOfServiceActivity when the terms link on the benefits screen is tapped.
 */
package com.dradatro.android.common.ui.activities;

import android.content.Intent;
import android.view.View;

final class TermsClickListener implements View.OnClickListener {
	final RegistrationBenefitsActivity activity;

	TermsClickListener(RegistrationBenefitsActivity registrationbenefitsactivity) {
		activity = registrationbenefitsactivity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, TermsOfServiceActivity.class);
		activity.startActivity(intent);
	}
}
