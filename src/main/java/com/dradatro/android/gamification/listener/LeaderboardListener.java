/*
 * Callbacks for a leaderboard display. It reports its item count and toggles a refreshing state.
 * It also receives loaded statistics with a requested position, an append flag and a replacement
 * object, and it hears which item was selected.
 */
package com.dradatro.android.gamification.listener;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsData;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsResponse;

public interface LeaderboardListener {
    int getCount();
    void setRefreshing(boolean refreshing);
    void onLeaderboardLoaded(int requestedPosition, boolean append, LeaderboardStatisticsData replacementObject, LeaderboardStatisticsResponse response);
    void onItemSelected(int eventPos);
}
