package com.dradatro.android.pushup.activities;

import android.preference.Preference;

import com.dradatro.android.common.util.settings.SettingsHelper;
import com.dradatro.android.pushup.helpers.EventTracker;

/**
 * The settings switch "session_m_enabled": copies the new value to the setting of that key and
 * starts or stops the rewards session to match. Returning true keeps the new value.
 */
final class BooleanSettingChangeListener implements Preference.OnPreferenceChangeListener
{
	final SettingsActivity activity;

	BooleanSettingChangeListener(final SettingsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceChange(final Preference preference, final Object newValue)
	{
		SettingsHelper.updateSetting(preference.getKey(), newValue);
		if (Boolean.TRUE.equals(newValue))
		{
			EventTracker.start(this.activity);
		}
		else
		{
			EventTracker.stop(this.activity);
		}
		return true;
	}
}
