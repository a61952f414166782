/*
 * Runs on the UI thread once a countdown has ended, and tells the callback's activity to continue
 * after the countdown.
 */
package com.dradatro.android.pushup.activities;

final class CountdownFinishedRunnable implements Runnable
{
    final PushUpCountdownCallback callback;


    CountdownFinishedRunnable(PushUpCountdownCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        callback.activity.continueAfterCountdown();
    }
}
