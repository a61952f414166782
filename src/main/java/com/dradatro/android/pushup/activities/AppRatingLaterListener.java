/*
 * Handles the postpone button of the app rating dialog. It reports a "Later" event with the
 * current push-up session count, stores the current time as the prompt's last display time, closes
 * the dialog and returns to main. Unlike the decline path, rating stays enabled.
 */
package com.dradatro.android.pushup.activities;

import com.dradatro.android.common.ui.layout.DialogBuilder;
import com.dradatro.android.common.ui.layout.DialogHelper;
import com.dradatro.android.common.ui.layout.ExtraCallback;
import com.dradatro.android.common.util.AnalyticsHolder.Analytics;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.pushup.database.PushUpDatabaseHelper;

import java.util.Date;

final class AppRatingLaterListener implements ExtraCallback
{
	AppRatingLaterListener(final SocialSharingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogBuilder dialogBuilder)
	{
		final int pushupSessionCount = PushUpDatabaseHelper.getInstance(this.activity.getApplicationContext()).getPushupSessionCount();
		Analytics.getTracker().trackAppRating("Later", pushupSessionCount);
		// new Date().getTime() gives milliseconds since the epoch, the same unit the rate path
		// stores as its rating timestamp.
		ViewModel.getInstance().getSettingsViewModel().getGeneralSettings().appRatingLastDisplayTime.set(new Date().getTime());
		DialogHelper.dismissDialog(this.activity, dialogBuilder.getDialog());
		this.activity.returnToMain();
	}

	final SocialSharingActivity activity;
}
