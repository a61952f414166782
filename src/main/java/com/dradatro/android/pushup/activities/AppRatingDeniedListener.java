/*
 * Handles the decline button of the app rating dialog. It reads the stored push-up session count,
 * reports a "Denied" rating event with it, clears the appRatingEnabled setting, closes the dialog
 * and sends the activity back to main.
 */
package com.dradatro.android.pushup.activities;

import com.dradatro.android.common.ui.layout.ButtonCallback;
import com.dradatro.android.common.ui.layout.DialogBuilder;
import com.dradatro.android.common.ui.layout.DialogHelper;
import com.dradatro.android.common.util.AnalyticsHolder.Analytics;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.pushup.database.PushUpDatabaseHelper;

final class AppRatingDeniedListener implements ButtonCallback
{
	AppRatingDeniedListener(final SocialSharingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogBuilder dialogBuilder)
	{
		// The count is read on each click, so the event carries the number of sessions at that
		// moment.
		final int pushupSessionCount = PushUpDatabaseHelper.getInstance(this.activity.getApplicationContext()).getPushupSessionCount();
		Analytics.getTracker().trackAppRating("Denied", pushupSessionCount);
		ViewModel.getInstance().getSettingsViewModel().getGeneralSettings().appRatingEnabled.set(false);
		DialogHelper.dismissDialog(this.activity, dialogBuilder.getDialog());
		this.activity.returnToMain();
	}

	final SocialSharingActivity activity;
}
