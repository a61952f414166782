/*
 * Preference change listener that forwards each changed value, together with its preference key,
 * to SettingsHelper.updateSetting.
 */
package com.dradatro.android.pushup.activities;

import android.preference.Preference;

import com.dradatro.android.common.util.settings.SettingsHelper;

final class NotificationPreferenceChangeListener implements Preference.OnPreferenceChangeListener
{
	NotificationPreferenceChangeListener(final NotificationSettingsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceChange(final Preference preference, final Object o)
	{
		SettingsHelper.updateSetting(preference.getKey(), o);
		// Returning true lets the preference framework also store the new value and update the
		// widget; false would reject the change.
		return true;
	}

	final NotificationSettingsActivity activity;
}
