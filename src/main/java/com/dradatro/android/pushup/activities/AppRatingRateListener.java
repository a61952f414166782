/*
 * Handles the rate button of the app rating dialog. It reports a "Rate" event with the session
 * count, then writes three general settings: the time of rating, rating disabled, and the version
 * code that was rated. After closing the dialog it opens a link chosen by the app flavor. Unlike
 * the other two rating buttons, it does not call returnToMain.
 */
package com.dradatro.android.pushup.activities;

import com.dradatro.android.common.AppState;
import com.dradatro.android.common.ui.layout.DialogActionListener;
import com.dradatro.android.common.ui.layout.DialogBuilder;
import com.dradatro.android.common.ui.layout.DialogHelper;
import com.dradatro.android.common.util.AnalyticsHolder.Analytics;
import com.dradatro.android.common.util.DradatroUtils;
import com.dradatro.android.common.viewmodel.GeneralSettings;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.pushup.database.PushUpDatabaseHelper;
import com.dradatro.android.pushup.pro.AppConfigAccessor;

import java.util.Date;

final class AppRatingRateListener implements DialogActionListener
{
	AppRatingRateListener(final SocialSharingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onAction(final DialogBuilder dialogBuilder)
	{
		final int pushupSessionCount = PushUpDatabaseHelper.getInstance(this.activity.getApplicationContext()).getPushupSessionCount();
		Analytics.getTracker().trackAppRating("Rate", pushupSessionCount);
		final GeneralSettings generalSettings = ViewModel.getInstance().getSettingsViewModel().getGeneralSettings();
		generalSettings.appRatingTimestamp.set(new Date().getTime());
		generalSettings.appRatingEnabled.set(false);
		// The version code comes from the shared app state's data store, so the stored value
		// records which build the user rated.
		generalSettings.appRatingRatedVersionCode.set(AppState.getInstance().getDataStore().versionCode);
		DialogHelper.dismissDialog(this.activity, dialogBuilder.getDialog());
		// The link argument is the flavor value of the app config rather than the app name that
		// the upgrade buttons use.
		DradatroUtils.openUrl(this.activity, AppConfigAccessor.getInstance().getAppFlavor());
	}

	final SocialSharingActivity activity;
}
