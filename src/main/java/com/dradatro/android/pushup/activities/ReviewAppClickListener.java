package com.dradatro.android.pushup.activities;

import android.preference.Preference;

import com.dradatro.android.common.AppState;
import com.dradatro.android.common.util.DradatroUtils;
import com.dradatro.android.common.viewmodel.GeneralSettings;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.pushup.pro.AppConfigAccessor;

import java.util.Date;

/**
 * The settings entry "rate_us": like the rate button of the rating dialog (AppRatingRateListener)
 * it records the rating time and version, turns the rating prompt off and opens the app's store
 * page.
 */
final class ReviewAppClickListener implements Preference.OnPreferenceClickListener
{
	final SettingsActivity activity;

	ReviewAppClickListener(final SettingsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceClick(final Preference preference)
	{
		final GeneralSettings generalSettings = ViewModel.getInstance().getSettingsViewModel().getGeneralSettings();
		generalSettings.appRatingTimestamp.set(new Date().getTime());
		generalSettings.appRatingEnabled.set(false);
		generalSettings.appRatingRatedVersionCode.set(AppState.getInstance().getDataStore().versionCode);
		DradatroUtils.openUrl(this.activity, AppConfigAccessor.getInstance().getAppFlavor());
		return true;
	}
}
