package com.dradatro.android.pushup.activities;

import android.preference.Preference;

import com.dradatro.android.pushup.helpers.FitnessConfigHelper;

/**
 * The settings entry "vf_selected_language": records the screen view; returning false lets the
 * list preference open its language list.
 */
final class VoiceFeedbackClickListener implements Preference.OnPreferenceClickListener
{
	final SettingsActivity activity;

	VoiceFeedbackClickListener(final SettingsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceClick(final Preference preference)
	{
		FitnessConfigHelper.getTracker().trackScreenView(this.activity, "voice_feedback_language");
		return false;
	}
}
