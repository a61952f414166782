/*
 * Timer task for the training countdown; each run posts a TrainingTickRunnable to the UI thread
 * and carries the listener to notify when the count reaches 0.
 */
package com.dradatro.android.pushup.activities;

import java.util.TimerTask;

/**
 * Updates the UI counter on each run.
 */
final class TrainingTimerTask extends TimerTask
{
	final PushUpActivity activity;
    final CountdownListener callback;


	TrainingTimerTask(PushUpActivity activity, CountdownListener callback)
	{
        this.activity = activity;
        this.callback = callback;
	}

	@Override
	public final void run()
	{
		activity.runOnUiThread(new TrainingTickRunnable(this));
	}
}
