/*
 * Shows the task's elapsed seconds and then increments them, so the first tick displays 0, the
 * next 1, and so on.
 */
package com.dradatro.android.pushup.activities;

final class RecordTimerUpdateRunnable implements Runnable
{
    final PauseTask task;


    RecordTimerUpdateRunnable(PauseTask task)
    {
        this.task = task;
    }

    @Override
    public final void run()
    {
        task.activity.durationView.setText(task.activity.formatValue(task.elapsedSeconds));
        task.elapsedSeconds++;
    }
}
