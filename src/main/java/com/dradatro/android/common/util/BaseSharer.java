/*
 * Shared plumbing for share actions: logging in to Facebook before an action runs, handing content
 * to a SharingClient, showing error dialogs and forwarding results to a next ShareListener. Each
 * notify method does nothing when no next listener is set, and otherwise posts its work to the
 * activity's UI thread, so callers may report from any thread.
 */
package com.dradatro.android.common.util;

import android.app.Activity;

import com.dradatro.android.common.AppState;
import com.dradatro.android.common.ResourceIds;
import com.dradatro.android.common.facebook.FacebookHelper;
import com.dradatro.android.common.facebook.FacebookLoginListener;
import com.dradatro.android.common.sharing.social.client.SharingClient;

/**
 * Abstract base class for sharing actions.
 */
public abstract class BaseSharer
	implements ShareListener
{
	public Activity activity;
	public String screenName;
	protected ShareListener next;
	/**
	 * Login listener whose failures, cancels included, post a dialog on the UI thread; successes
	 * are ignored.
	 */
	protected final FacebookLoginListener facebookListener = new FacebookLoginErrorListener(this);

	public BaseSharer(Activity anActivity)
	{
		activity = anActivity;
		screenName = AppState.getInstance().getProjectConfiguration().getBrand();
	}

	public final void loginAndRun(Runnable runnable)
	{
		// Skipped once the activity is finishing; otherwise the runnable runs only after a
		// successful login, and a cancelled login shows nothing.
		if (activity.isFinishing())
			return;

		FacebookLoginListener listener = new FacebookLoginCallback(this, runnable);
		FacebookHelper.login(activity, listener);
	}

	protected final void shareWithClient(SharingClient sharingClient, Runnable runnable)
	{
		// A null client is ignored, so neither the runnable nor any error dialog follows.
		if (sharingClient != null)
		{
			sharingClient.setListener(new SharingCallback(this, runnable));
			sharingClient.share(activity);
		}
	}

	public final void showErrorDialog()
	{
		activity.runOnUiThread(new ErrorDialogRunnable(this));
	}

	protected final void showLoginErrorDialog()
	{
		activity.runOnUiThread(new MessageRunnable(this));
	}

	public final void setListener(ShareListener listener)
	{
		next = listener;
	}

	protected final boolean ensureConnected(int code)
	{
		if (DradatroUtils.isNetworkAvailable(activity))
		{
			return true;
		}

		// Without a network the no-network text goes to the next listener under the caller's code,
		// and the caller should stop on the false result.
		notifyMessage(code, activity.getString(ResourceIds.noNetworkMessage));

		return false;
	}

	@Override
	public final void notifyCode(final int code)
	{
		if (next != null)
			activity.runOnUiThread(new ErrorCallbackRunnable(this, code));
	}

	@Override
	public final void notifyResult(final int code, final boolean result, final String desc)
	{
		if (next != null)
			activity.runOnUiThread(new ResultRunnable(this, code, result, desc));
	}

	@Override
	public final void notifyMessage(final int code, final String msg)
	{
		if (next != null)
			activity.runOnUiThread(new StatusRunnable(this, code, msg));
	}
}
