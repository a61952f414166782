/*
 * Handles the first reply to onBadgeClicked and chains a second leaderboard request from it. The
 * first returned entry, or null when there are none, becomes the known entry passed to
 * loadStatistics with ranks -1. With ranks -1, ResponseRunnable skips the short-page check and
 * drops that entry if it also leads the second result. The period keys, board names and fragment
 * type stored at construction are reused for the follow-up. Errors report 1 and non-statistics
 * replies report 2, both on the UI thread; nothing happens once the activity is finishing.
 */
package com.dradatro.android.gamification.activities;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsData;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsRequest;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsResponse;

import com.dradatro.android.common.util.requests.WebserviceRequestFactory;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.gamification.listener.LeaderboardListener;
import com.dradatro.android.webservice.Marshaller;
import com.dradatro.android.webservice.listener.NetworkListener;

final class StatisticsCallback implements NetworkListener
{
    final LeaderboardActivity activity;
    final LeaderboardListener listener;
    final int type;
    final Integer month;
    final Integer week;
    final Integer year;
    final String userKey;
    final String statisticsType;

    StatisticsCallback(LeaderboardActivity activity, LeaderboardListener listener, int type, Integer month,
                       Integer week, Integer year, String userKey, String statisticsType)
    {
        this.activity = activity;
        this.listener = listener;
        this.type = type;
        this.month = month;
        this.week = week;
        this.year = year;
        this.userKey = userKey;
        this.statisticsType = statisticsType;
    }

    @Override
    public final void onError(int errorCode, Exception exception, String errorMessage)
    {
        if (!activity.isFinishing())
        {
            activity.runOnUiThread(new ErrorNotifyRunnable(this));
        }
    }

    @Override
    public final void onSuccess(int errorCode, Object response)
    {
        if (!activity.isFinishing())
        {
            if (response != null && response instanceof LeaderboardStatisticsResponse)
            {
                LeaderboardStatisticsResponse statisticsResponse = (LeaderboardStatisticsResponse) response;
                LeaderboardStatisticsData statisticsData = statisticsResponse.getEntries() != null && statisticsResponse.getEntries().size() > 0
                        ? statisticsResponse.getEntries().get(0)
                        : null;

                // Needs stored user settings that hold an id. showAll is read when this reply
                // arrives, so toggling after the click changes what the follow-up asks for.
                final Marshaller<LeaderboardStatisticsRequest, LeaderboardStatisticsResponse> statisticsQuery =
                        WebserviceRequestFactory.createLeaderboardStatisticsRequest(
                                ViewModel.getInstance().getSettingsViewModel().getUserSettings().id.get().intValue(), null,
                                null, 100, !activity.showAll, true, month, week, year);

                // This path does not check which page is visible; ResponseCallback makes that
                // check when the follow-up answers.
                activity.loadStatistics(type, -1, -1, userKey, statisticsType,
                        statisticsQuery, statisticsData, listener);
            }
            else
            {
                // A null or non-statistics response reports 2 to the listener on the UI thread.
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        listener.onItemSelected(2);
                    }
                });
            }
        }
    }
}
