/*
 * Handles taps on the totals and records containers. When the leaderboard is available it opens
 * LeaderboardActivity with a "type" extra of 0 for the totals container and 1 for any other view,
 * and it tracks the matching screen view. Otherwise it opens the leaderboard URL from the project
 * configuration.
 */
package com.dradatro.android.gamification.award;

import android.content.Intent;
import android.view.View;

import com.dradatro.android.common.AppState;
import com.dradatro.android.common.util.DradatroUtils;
import com.dradatro.android.common.util.tracking.TrackingProvider;
import com.dradatro.android.gamification.ViewIds;
import com.dradatro.android.gamification.activities.LeaderboardActivity;

final class LandingClickListener implements View.OnClickListener
{
    final BaseLeaderboardFragment fragment;

    LandingClickListener(BaseLeaderboardFragment fragment)
    {
        this.fragment = fragment;
    }

    public final void onClick(View view)
    {
        if (AppState.getInstance().getProjectConfiguration().isLeaderboardAvailable())
        {
            Intent intent = new Intent(this.fragment.getActivity(), LeaderboardActivity.class);
            // Only the totals container id picks 0; every other clicked view, the records
            // container included, gets type 1.
            if (view.getId() == ViewIds.leaderboard_landing_totals)
            {
                intent.putExtra("type", 0);
                TrackingProvider.getInstance().trackScreenView(this.fragment.getActivity(), "leaderboard_total");
            }
            else
            {
                intent.putExtra("type", 1);
                TrackingProvider.getInstance().trackScreenView(this.fragment.getActivity(), "leaderboard_record");
            }
            this.fragment.startActivity(intent);
        }
        else
        {
            DradatroUtils.openUrl(this.fragment.getActivity(), AppState.getInstance().getProjectConfiguration().getLeaderboardUrl());
        }
    }
}
