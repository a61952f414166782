/*
 * Reports 1 to the leaderboard listener of a StatisticsCallback; StatisticsCallback.onError posts
 * it to the UI thread.
 */
package com.dradatro.android.gamification.activities;

final class ErrorNotifyRunnable implements Runnable
{
    final StatisticsCallback callback;

    ErrorNotifyRunnable(StatisticsCallback statisticsCallback)
    {
        callback = statisticsCallback;
    }

    @Override
    public final void run()
    {
        callback.listener.onItemSelected(1);
    }
}
