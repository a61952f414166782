package com.dradatro.android.pushup.activities;

import android.content.Intent;

import com.dradatro.android.common.facebook.FacebookLoginListener;
import com.dradatro.android.common.util.LogHelper.Logger;
import com.dradatro.android.pushup.helpers.UserHelper;

/**
 * Handles the outcome of a re-login attempt.
 */
final class MainFacebookLoginListener implements FacebookLoginListener
{
	MainFacebookLoginListener(final MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onLoginFailed(final boolean b, final Exception ex)
	{
        final UserHelper userHelper = activity.userHelper;
        final MainActivity mainActivity = activity;
        // A failed re-login logs the user out, opens the login screen and closes this one.
        UserHelper.logout();
		final Intent intent = new Intent(activity, FitnessAppLoginActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

	@Override
	public final void onLoginSucceeded(final String s, final long n)
	{
		Logger.debug("exampleApps", "MainActivity:showFacebookReloginDialog() - success() - updateUser");
		// On success the user profile is refreshed through the activity's update callback.
		this.activity.userHelper.updateUser(this.activity, this.activity.userUpdateCallback);
	}

	final MainActivity activity;
}
