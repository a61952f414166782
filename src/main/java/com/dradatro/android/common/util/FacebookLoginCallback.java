/*
 * Login listener for BaseSharer.loginAndRun: a successful login runs the pending action, a failed
 * one shows the login error dialog.
 */
package com.dradatro.android.common.util;

import com.dradatro.android.common.facebook.FacebookLoginListener;

final class FacebookLoginCallback
	implements FacebookLoginListener
{
	final BaseSharer parent;
	final Runnable runnable;

	FacebookLoginCallback(BaseSharer baseSharer, Runnable aRunnable)
	{
		parent = baseSharer;
		runnable = aRunnable;
	}

	@Override
	public final void onLoginSucceeded(String token, long expiration)
	{
		runnable.run();
	}

	@Override
	public final void onLoginFailed(boolean isCancelled, Exception exception)
	{
		// A user-cancelled login ends silently.
		if (!isCancelled)
			parent.showLoginErrorDialog();
	}
}
