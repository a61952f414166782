/*
 * Builds the about message from the project configuration's display name and the data store's
 * version name, then shows it in a dialog titled with settings_about and with an OK button label.
 * Returning true marks the click as handled.
 */
package com.dradatro.android.pushup.activities;

import android.preference.Preference;

import com.dradatro.android.common.AppState;
import com.dradatro.android.common.ui.layout.DialogHelper;
import com.dradatro.android.pushup.progf.R;

/**
 * The settings entry "about": a dialog with the app's name and version.
 */
final class AboutClickListener implements Preference.OnPreferenceClickListener
{
	final SettingsActivity activity;

	AboutClickListener(final SettingsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceClick(final Preference preference)
	{
		// The two values fill the format arguments of settings_about_message, in this order.
		final String message = this.activity.getString(R.string.settings_about_message,
				AppState.getInstance().getProjectConfiguration().getDisplayName(this.activity),
				AppState.getInstance().getDataStore().versionName);
		DialogHelper.showDialog(this.activity, DialogHelper.createDialog(this.activity,
				this.activity.getString(R.string.settings_about), message, this.activity.getString(R.string.ok)));
		return true;
	}
}
