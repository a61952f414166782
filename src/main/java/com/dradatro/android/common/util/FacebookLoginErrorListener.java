/*
 * Default login listener of BaseSharer that ignores success and, on every failure including a
 * cancel, posts a DialogRunnable built with itself to the UI thread.
 */
package com.dradatro.android.common.util;

import com.dradatro.android.common.facebook.FacebookLoginListener;

final class FacebookLoginErrorListener
	implements FacebookLoginListener
{
	final BaseSharer parent;

	FacebookLoginErrorListener(BaseSharer baseSharer)
	{
		parent = baseSharer;
	}

	@Override
	public final void onLoginSucceeded(String token, long expiration)
	{
	}

	@Override
	public final void onLoginFailed(boolean isCancelled, Exception exception)
	{
		parent.activity.runOnUiThread(new DialogRunnable(this));
	}
}
