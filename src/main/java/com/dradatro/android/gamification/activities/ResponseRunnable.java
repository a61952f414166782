/*
 * Turns a leaderboard reply into a call on the requesting fragment, on the UI thread. A statistics
 * response with entries goes to onLeaderboardLoaded with a hasMore flag, one with null entries
 * reports 2, and any other reply reports 1 for error code -500 or 3 otherwise.
 */
package com.dradatro.android.gamification.activities;

import java.util.List;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsData;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsResponse;

final class ResponseRunnable implements Runnable
{
    final ResponseCallback callback;
    final Object response;
    final int errorCode;

    ResponseRunnable(ResponseCallback responseCallback, Object response, int errorCode)
    {
        this.callback = responseCallback;
        this.response = response;
        this.errorCode = errorCode;
    }

    @Override
    public final void run()
    {
        boolean hasMore = false;
        if (response != null && response instanceof LeaderboardStatisticsResponse)
        {
            LeaderboardStatisticsResponse statisticsResponse = (LeaderboardStatisticsResponse) response;
            if (statisticsResponse.getEntries() != null)
            {
                List<LeaderboardStatisticsData> data = statisticsResponse.getEntries();
                boolean skipFirstItem = false;

                // Drop the leading entry when it is the already known own entry
                if (data != null && callback.data != null && data.size() > 0 && data.get(0).getUserId().intValue() == callback.data.getUserId().intValue())
                {
                    data.remove(0);
                    skipFirstItem = true;
                }

                final int size = statisticsResponse.getEntries().size();
                // A windowed request (both ranks set) that returns fewer rows than asked for ends
                // the list: the total becomes the row count and hasMore stays false. For ranks 1
                // to 50 with 30 rows, the total becomes 30. One fewer row is expected when the
                // duplicate first row was dropped.
                if (callback.endRank != -1 && callback.startRank != -1 && size < callback.endRank - callback.startRank + 1 - (skipFirstItem ? 1 : 0))
                {
                    statisticsResponse.setTotalEntries(size);
                }
                else
                {
                    if (size == 0)
                    {
                        hasMore = false;
                    }
                    else
                    {
                        final LeaderboardStatisticsData statisticsData = statisticsResponse.getEntries().get(size - 1);
                        Integer entryNumber = statisticsData.getEntryNumber();
                        // Otherwise more rows exist unless the last row's entry number equals the
                        // reported total. A last entry of 50 out of 120 sets hasMore; 120 out of
                        // 120 sets the total to the row count.
                        if (entryNumber != null && entryNumber.intValue() == statisticsResponse.getTotalEntries().intValue())
                        {
                            statisticsResponse.setTotalEntries(size);
                        }
                        else
                        {
                            hasMore = true;
                        }
                    }
                }

                callback.listener
                        .onLeaderboardLoaded(callback.requestType, hasMore, callback.data, statisticsResponse);
            }
            else
            {
                callback.listener.onItemSelected(2);
            }

        }
        else
        {
            int msgResId = (errorCode == -500)
                    ? 1 :
                    3;
            callback.listener.onItemSelected(msgResId);
        }
    }
}
