package com.dradatro.android.pushup.activities;

import com.dradatro.android.pushup.helpers.EventTracker;
import com.dradatro.android.webservice.listener.NetworkListener;

/**
 * On success, tracks the login and refreshes the user. Status 402 opens the trial dialog, 401 the
 * relogin.
 */
final class MainLoginCallback implements NetworkListener
{
	final MainActivity activity;


	MainLoginCallback(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onSuccess(int statusCode, Object data)
	{
		EventTracker.getInstance().trackEvent("login_dradatro");
		activity.userUpdater.syncSessions(activity, activity.createUpdateCallback());

		// don't update the UI if the activity isn't running
		if (!activity.isFinishing()) {
			activity.runOnUiThread(new DeferredCallRunnable(this));
		}
	}

	@Override
	public final void onError(int statusCode, Exception exception, String message)
	{
		// 402 opens the trial dialog; 401 (the stored credentials are no longer accepted) asks the
		// user to log in again. Other errors are dropped without feedback.
		if (statusCode == 402) {
			activity.launchStartAppTrialDialog();
		} else if (statusCode == 401) {
			MainActivity.onUserUpdateFailed(activity);
		}
	}
}
