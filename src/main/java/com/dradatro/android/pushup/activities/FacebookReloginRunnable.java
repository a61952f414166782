/*
 * Runnable that builds a login dialog telling the user that the social login has expired. It takes
 * the relogin message from resources, uses the login-expired string as the second text and wires
 * in the activity's facebookCallback as the listener. The resulting dialog is stored in the
 * activity's dialog field, where other activity code can reach it.
 */
package com.dradatro.android.pushup.activities;

import com.dradatro.android.common.facebook.FacebookLoginListener;
import com.dradatro.android.common.ui.layout.DialogHelper;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.pushup.progf.R;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

final class FacebookReloginRunnable implements Runnable
{
	FacebookReloginRunnable(final MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		final User userSettings = PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings();
		final String s = this.activity.getString(R.string.facebook_relogin_message);
		final MainActivity activity = this.activity;
		final MainActivity activity2 = this.activity;
		final FacebookLoginListener facebookLoginListener = this.activity.facebookCallback;
		userSettings.isUserLoggedIn();
		// The listener set here is the activity's own callback, so the login result is handled by
		// MainActivity's listener.
		activity.dialog = DialogHelper.createLoginDialog(activity2, s, R.string.facebook_login_expired, facebookLoginListener);
	}

	final MainActivity activity;
}
