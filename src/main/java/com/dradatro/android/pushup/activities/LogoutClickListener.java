package com.dradatro.android.pushup.activities;

import android.content.Intent;
import android.preference.Preference;

import com.dradatro.android.pushup.helpers.SessionSyncManager;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

/**
 * The settings entry "login": logs a logged-in user out and rebuilds the entry; a logged-out
 * user goes to the login screen.
 */
final class LogoutClickListener implements Preference.OnPreferenceClickListener
{
	final SettingsActivity activity;

	LogoutClickListener(final SettingsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceClick(final Preference preference)
	{
		if (PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings().isUserLoggedIn())
		{
			SessionSyncManager.logout();
			this.activity.updateLoginPreference();
		}
		else
		{
			this.activity.startActivity(new Intent(this.activity, FitnessAppLoginActivity.class));
		}
		return true;
	}
}
