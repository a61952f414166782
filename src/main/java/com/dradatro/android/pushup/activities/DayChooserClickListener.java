package com.dradatro.android.pushup.activities;

import android.preference.Preference;

import com.dradatro.android.pushup.helpers.FitnessConfigHelper;

/**
 * The settings entry "trainingEntryPoint": records the screen view; returning false lets the
 * preference's own intent open the training day chooser.
 */
final class DayChooserClickListener implements Preference.OnPreferenceClickListener
{
	final SettingsActivity activity;

	DayChooserClickListener(final SettingsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceClick(final Preference preference)
	{
		FitnessConfigHelper.getTracker().trackScreenView(this.activity, "training_day_chooser");
		return false;
	}
}
