package com.dradatro.android.pushup.activities;

import android.preference.Preference;

import com.dradatro.android.common.util.events.EventManager;
import com.dradatro.android.pushup.events.ui.ExitApplicationEvent;

/**
 * The settings entry "exit": the main screen finishes on the ExitApplicationEvent, and the settings
 * close.
 */
final class ExitClickListener implements Preference.OnPreferenceClickListener
{
	final SettingsActivity activity;

	ExitClickListener(final SettingsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceClick(final Preference preference)
	{
		EventManager.getInstance().fire(new ExitApplicationEvent());
		this.activity.finish();
		return true;
	}
}
