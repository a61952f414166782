/*
 * Opens the address kept in the string resource settings_facebook_page_url through
 * DradatroUtils.openUrl, with the settings activity as context. Returning true reports the click
 * as handled, so no further handling follows.
 */
package com.dradatro.android.pushup.activities;

import android.preference.Preference;

import com.dradatro.android.common.util.DradatroUtils;
import com.dradatro.android.pushup.progf.R;

/**
 * The settings entry "like_button": opens the brand's Facebook page.
 */
final class FacebookPageClickListener implements Preference.OnPreferenceClickListener
{
	final SettingsActivity activity;

	FacebookPageClickListener(final SettingsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceClick(final Preference preference)
	{
		DradatroUtils.openUrl(this.activity, this.activity.getString(R.string.settings_facebook_page_url));
		return true;
	}
}
