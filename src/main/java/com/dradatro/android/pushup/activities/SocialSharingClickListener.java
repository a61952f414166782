/*
 * Starts SocialNetworkSettingsActivity from the settings activity when its entry is clicked.
 */
package com.dradatro.android.pushup.activities;

import android.content.Intent;
import android.preference.Preference;

/**
 * The settings entry "social_network_accounts": opens the social network account settings.
 */
final class SocialSharingClickListener implements Preference.OnPreferenceClickListener
{
	final SettingsActivity activity;

	SocialSharingClickListener(final SettingsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceClick(final Preference preference)
	{
		this.activity.startActivity(new Intent(this.activity, SocialNetworkSettingsActivity.class));
		// Returning true marks the click as handled, so the preference does not also launch an
		// intent of its own.
		return true;
	}
}
