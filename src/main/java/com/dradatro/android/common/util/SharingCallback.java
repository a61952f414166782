/*
 * SharingClient listener set by BaseSharer.shareWithClient: completion runs the pending action on
 * the calling thread, and an error posts SharingErrorRunnable to the UI thread.
 */
package com.dradatro.android.common.util;

import com.dradatro.android.common.sharing.social.client.SharingClientListener;

final class SharingCallback
	implements SharingClientListener
{
	final BaseSharer parent;
	final Runnable runnable;

	SharingCallback(BaseSharer baseSharer, Runnable aRunnable)
	{
		parent = baseSharer;
		runnable = aRunnable;
	}

	@Override
	public final void onError(boolean isAuthError, String errorDesc)
	{
		parent.activity.runOnUiThread(new SharingErrorRunnable(this, isAuthError));
	}

	@Override
	public final void onComplete(String response)
	{
		runnable.run();
	}
}
