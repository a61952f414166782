/*
 * Handles taps on a sticky view: if the user's rank lies outside the loaded range, it requests a
 * type 2 refresh, which scrolls to the rank after loading; otherwise it smooth-scrolls to the
 * loaded row.
 */
package com.dradatro.android.gamification.award;

import android.view.View;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsData;

final class MyRankClickListener implements View.OnClickListener
{
    final LeaderboardFragment fragment;

    MyRankClickListener(LeaderboardFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v)
    {
        LeaderboardStatisticsData data = this.fragment.adapter.getSelectedData();
        if (data != null)
        {
            int rank = data.getRank().intValue();
            int topRank = this.fragment.adapter.getTopRank();
            int trailingRank = this.fragment.adapter.getTrailingRank();
            // Example: ranks 101 to 200 loaded and rank 40 triggers a refresh; rank 150 just
            // scrolls.
            if (rank < topRank || rank > trailingRank)
            {
                this.fragment.requestRefresh(2);
            }
            else
            {
                this.fragment.scrollToMyRank(true);
            }
        }
    }
}
