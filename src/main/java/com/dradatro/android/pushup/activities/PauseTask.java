/*
 * Timer task that owns the elapsed-seconds count; each run posts a RecordTimerUpdateRunnable to
 * the UI thread, which shows the count and advances it.
 */
package com.dradatro.android.pushup.activities;

import java.util.TimerTask;

/**
 * Updates the training duration.
 */
final class PauseTask extends TimerTask
{
	final PushUpRecordActivity activity;
	int elapsedSeconds = 0;


	PauseTask(PushUpRecordActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.runOnUiThread(new RecordTimerUpdateRunnable(this));
	}
}
