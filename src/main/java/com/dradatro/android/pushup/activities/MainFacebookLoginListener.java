/*
 * Reacts to the result of a social relogin started from MainActivity. On failure, the session sync
 * manager logs out and the app switches to the login screen. On success, the user is logged in
 * again through the activity's userUpdater with its loginCallback.
 */
package com.dradatro.android.pushup.activities;

import android.content.Intent;

import com.dradatro.android.common.facebook.FacebookLoginListener;
import com.dradatro.android.common.util.LogHelper.Logger;
import com.dradatro.android.pushup.helpers.SessionSyncManager;

final class MainFacebookLoginListener implements FacebookLoginListener
{
	MainFacebookLoginListener(final MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onLoginFailed(final boolean b, final Exception ex)
	{
        final SessionSyncManager userHelper = activity.userUpdater;
        final MainActivity mainActivity = activity;
        SessionSyncManager.logout();
		final Intent intent = new Intent(activity, FitnessAppLoginActivity.class);
		activity.startActivity(intent);
		// Finishing after startActivity removes the main screen from the back stack, so a user
		// without a valid session cannot go back to it.
		activity.finish();
	}

	@Override
	public final void onLoginSucceeded(final String s, final long n)
	{
		Logger.debug("exampleApps", "MainActivity:showFacebookReloginDialog() - success() - updateUser");
		// On success the user logs in again with the new token and the profile is refreshed
		// through the activity's login callback.
		this.activity.userUpdater.login(this.activity, this.activity.loginCallback);
	}

	final MainActivity activity;
}
