/*
 * Handles one countdown tick on the UI thread. At 1 it ends the countdown. Otherwise it decrements
 * the activity's shared countdownValue, shows the new value and fires voice events.
 */
package com.dradatro.android.pushup.activities;

import com.dradatro.android.common.util.events.EventManager;
import com.dradatro.android.pushup.events.voiceFeedback.GetReadyEvent;
import com.dradatro.android.pushup.events.voiceFeedback.CrackSpeakEvent;

final class CountdownTickRunnable implements Runnable
{
    final CountdownTimerTask task;


    CountdownTickRunnable(CountdownTimerTask task)
    {
        this.task = task;
    }

    @Override
    public final void run()
    {
        // The finish check comes before the decrement, so 1 stays on screen for a full tick: from
        // 4, the next ticks show 3, 2 and 1, and the tick after that finishes.
        if (task.activity.countdownValue == 1) {
            task.activity.finishCountdown();
        } else {
            task.activity.countdownValue--;

            // update counter views
            task.activity.counterView.setText(task.activity.formatValue(task.activity.countdownValue));

            // fire get ready event
            if (task.activity.countdownValue == 5) {
                EventManager.getInstance().fire(new GetReadyEvent());
            }

            // fire speak event
            if (task.activity.countdownValue <= 3) {
                EventManager.getInstance().fire(new CrackSpeakEvent(task.activity.countdownValue));
            }
        }
    }
}
