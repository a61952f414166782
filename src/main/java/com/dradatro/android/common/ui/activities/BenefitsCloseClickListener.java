/*
 * Closes the benefits screen through back navigation, returning RESULT_CANCELED with the current
 * page's id under the "last_shown_screen" extra.
 */
package com.dradatro.android.common.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class BenefitsCloseClickListener implements View.OnClickListener {

	final RegistrationBenefitsActivity activity;

	BenefitsCloseClickListener(RegistrationBenefitsActivity registrationbenefitsactivity) {
		activity = registrationbenefitsactivity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.putExtra("last_shown_screen", RegistrationBenefitsActivity.pageIds[activity.pager.getCurrentItem()]);
		// The result is set before onBackPressed, so it is already in place when the activity
		// finishes.
		activity.setResult(Activity.RESULT_CANCELED, intent);
		activity.onBackPressed();
	}
}
