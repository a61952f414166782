/*
 * When clicked, skips the pause straight to its last five seconds.
 */
package com.dradatro.android.pushup.activities;

import android.view.View;

import com.dradatro.android.common.util.events.EventManager;
import com.dradatro.android.pushup.events.voiceFeedback.GetReadyEvent;

final class SkipPauseClickListener implements View.OnClickListener
{
    final PushUpTrainingActivity activity;


    SkipPauseClickListener(PushUpTrainingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        // option only available while more than five seconds are left
        if (activity.countdownValue > 5) {
            activity.stopCountdown();
            activity.animateCounter(activity.countdownValue, 6, 5, 500, true);
            activity.countdownValue = 5;
            // Fired here because the value is set directly rather than counted down onto 5.
            EventManager.getInstance().fire(new GetReadyEvent());
            activity.startCountdown();
        }
    }
}
