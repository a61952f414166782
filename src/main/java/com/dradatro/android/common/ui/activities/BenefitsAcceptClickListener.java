/*
 * Handles the benefits screen's main button. It reports the tap, then either moves the pager one
 * page forward or, when terms are already accepted or the last page is showing, marks them
 * accepted and finishes with RESULT_OK.
 */
package com.dradatro.android.common.ui.activities;

import android.app.Activity;
import android.view.View;

import com.dradatro.android.common.util.AnalyticsHolder;

final class BenefitsAcceptClickListener implements View.OnClickListener {

	final RegistrationBenefitsActivity activity;

	BenefitsAcceptClickListener(RegistrationBenefitsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The last argument is true while terms are still unaccepted; the page id is looked up by
		// the current pager index.
		AnalyticsHolder.Analytics.getTracker().reportEvent(activity, 4, RegistrationBenefitsActivity.pageIds[activity.pager.getCurrentItem()], !activity.user.agbAccepted.get().booleanValue());
		boolean isDone = false;
		if (activity.user.agbAccepted.get().booleanValue()) {
			isDone = true;
		} else if (activity.pager.getCurrentItem() == activity.pagerAdapter.getCount() - 1) {
			isDone = true;
		}

		if (isDone) {
			activity.user.agbAccepted.set(true);
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else {
			activity.pager.setCurrentItem(activity.pager.getCurrentItem() + 1);
		}
	}

}
