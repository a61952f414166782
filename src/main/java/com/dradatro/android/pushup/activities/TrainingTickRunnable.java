/*
 * Handles one UI-thread tick of the training countdown. It shows remainingSeconds, then either
 * finishes at 0 or fires voice events and decrements. Starting from 10, it shows 10 down to 0 over
 * eleven ticks.
 */
package com.dradatro.android.pushup.activities;

import com.dradatro.android.common.util.events.EventManager;
import com.dradatro.android.pushup.events.voiceFeedback.GetReadyEvent;
import com.dradatro.android.pushup.events.voiceFeedback.CrackSpeakEvent;

final class TrainingTickRunnable implements Runnable
{
    final TrainingTimerTask task;


    TrainingTickRunnable(TrainingTimerTask task)
    {
        this.task = task;
    }

    @Override
    public final void run()
    {
        // show next number
        task.activity.counterView.setText(task.activity.formatValue(task.activity.remainingSeconds));

        // was the last number shown?
        if (task.activity.remainingSeconds == 0) {
            // flash, notify the listener and stop the timers
            task.activity.flashCounter();
            // The listener is told first; then the activity's countdown state is cleared, and both
            // the task and its Timer are cancelled so that no further ticks are scheduled.
            task.callback.onCountdownFinished();
            task.activity.clearCountdown();
            task.cancel();
            task.activity.countdownTimer.cancel();
        } else {
            CountdownListener listener = task.callback;
            int remaining = task.activity.remainingSeconds;

            // fire get ready event
            if (task.activity.remainingSeconds == 5) {
                EventManager.getInstance().fire(new GetReadyEvent());
            }

            // fire speak event
            if (task.activity.remainingSeconds <= 3) {
                // Speaks 3, 2 and 1 only, because 0 takes the finish branch instead.
                EventManager.getInstance().fire(new CrackSpeakEvent(task.activity.remainingSeconds));
            }

            // Decremented after the value is shown, so 0 appears on the final tick.
            task.activity.remainingSeconds--;
        }
    }
}
