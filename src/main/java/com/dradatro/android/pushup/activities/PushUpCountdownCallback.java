/*
 * Countdown listener that moves the finish notice onto the UI thread through
 * CountdownFinishedRunnable, which then calls continueAfterCountdown.
 */
package com.dradatro.android.pushup.activities;

final class PushUpCountdownCallback implements CountdownListener
{
    final PushUpActivity activity;


    PushUpCountdownCallback(PushUpActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCountdownFinished()
    {
        activity.runOnUiThread(new CountdownFinishedRunnable(this));
    }
}
