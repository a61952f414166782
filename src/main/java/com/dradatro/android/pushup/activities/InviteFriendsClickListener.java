package com.dradatro.android.pushup.activities;

import android.content.Intent;
import android.preference.Preference;

import com.dradatro.android.common.ui.activities.FacebookFriendsActivity;

/**
 * The settings entry "invite": opens the Facebook friends list with its invites, as the
 * post-session screen does.
 */
final class InviteFriendsClickListener implements Preference.OnPreferenceClickListener
{
	final SettingsActivity activity;

	InviteFriendsClickListener(final SettingsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceClick(final Preference preference)
	{
		this.activity.startActivity(new Intent(this.activity, FacebookFriendsActivity.class));
		return true;
	}
}
