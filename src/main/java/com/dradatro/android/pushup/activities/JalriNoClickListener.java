package com.dradatro.android.pushup.activities;

import android.preference.Preference;

import com.dradatro.android.pushup.helpers.FitnessConfigHelper;

/**
 * The settings entry "partners": records the screen view; returning false lets the preference's
 * own intent open the partner account screen.
 */
final class JalriNoClickListener implements Preference.OnPreferenceClickListener
{
	final SettingsActivity activity;

	JalriNoClickListener(final SettingsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceClick(final Preference preference)
	{
		FitnessConfigHelper.getTracker().trackScreenView(this.activity, "partner_settings");
		return false;
	}
}
