package com.dradatro.android.pushup.activities;

import android.preference.Preference;

import com.dradatro.android.common.util.DradatroUtils;
import com.dradatro.android.pushup.pro.AppConfigAccessor;

/**
 * The settings entry "shop": opens the shop page (getConfigName returns the shop URL).
 */
final class ShopClickListener implements Preference.OnPreferenceClickListener
{
	final SettingsActivity activity;

	ShopClickListener(final SettingsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceClick(final Preference preference)
	{
		DradatroUtils.openUrl(this.activity, AppConfigAccessor.getInstance().getConfigName());
		return true;
	}
}
