/*
 * Timer task for the countdown; each run posts a CountdownTickRunnable to the UI thread, because
 * Timer threads must not touch views.
 */
package com.dradatro.android.pushup.activities;

import java.util.TimerTask;

/**
 * Updates the UI using a Runnable.
 */
final class CountdownTimerTask extends TimerTask
{
	final PushUpActivity activity;


	CountdownTimerTask(PushUpActivity activity)
	{
        this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.runOnUiThread(new CountdownTickRunnable(this));
	}
}
