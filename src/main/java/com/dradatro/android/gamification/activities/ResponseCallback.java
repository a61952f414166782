/*
 * Receives leaderboard replies from WebService for loadStatistics and moves them to the UI thread
 * as a ResponseRunnable or an ErrorRunnable. It carries the requesting fragment, its known entry
 * and the rank window so those runnables can shape the result. A reply is dropped if the activity
 * is finishing or the fragment's page is no longer visible.
 */
package com.dradatro.android.gamification.activities;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsData;

import com.dradatro.android.gamification.listener.LeaderboardListener;
import com.dradatro.android.webservice.listener.NetworkListener;

final class ResponseCallback implements NetworkListener
{

    final LeaderboardActivity activity;
    final LeaderboardListener listener;
    final LeaderboardStatisticsData data;
    final int endRank;
    final int startRank;
    final int requestType;

    ResponseCallback(LeaderboardActivity activity, LeaderboardListener listener, LeaderboardStatisticsData data,
                     int endRank, int startRank, int requestType)
    {
        this.activity = activity;
        this.listener = listener;
        this.data = data;
        this.endRank = endRank;
        this.startRank = startRank;
        this.requestType = requestType;
    }

    @Override
    public final void onSuccess(int errorCode, Object response)
    {
        // A count of -1 accepts the reply on any page. Otherwise the count must match the fragment
        // type of the current page, so a tab switch before the reply arrives discards it.
        if (listener.getCount() == -1 || listener.getCount() == activity.adapter.pageIndexToFragmentType(activity.viewPager.getCurrentItem()))
        {
            if (!activity.isFinishing())
            {
                activity.runOnUiThread(new ResponseRunnable(this, response, errorCode));
            }
        }
    }

    @Override
    public final void onError(int errorCode, Exception exception, String errorMessage)
    {
        if (!activity.isFinishing())
        {
            if (listener.getCount() == -1 || listener.getCount() == activity.adapter.pageIndexToFragmentType(activity.viewPager.getCurrentItem()))
            {
                activity.runOnUiThread(new ErrorRunnable(this, errorCode, errorMessage));
            }
        }
    }
}
