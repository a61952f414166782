package com.dradatro.android.pushup.activities;

import android.preference.Preference;

import com.dradatro.android.pushup.helpers.FitnessConfigHelper;

/**
 * The settings entry "Notification": records the screen view; returning false lets the
 * preference's own intent open the reminder settings (or, without the feature, the upgrade page).
 */
final class ReminderClickListener implements Preference.OnPreferenceClickListener
{
	final SettingsActivity activity;

	ReminderClickListener(final SettingsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceClick(final Preference preference)
	{
		FitnessConfigHelper.getTracker().trackScreenView(this.activity, "settings_reminder");
		return false;
	}
}
