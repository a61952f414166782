/*
 * Receives the landing-page leaderboard response for a BaseLeaderboardFragment and feeds it back.
 * Repetition entries go to the top adapter and max-repetition entries to the bottom adapter, while
 * any failure posts the leaderboard error status. Success and error both end by posting a runnable
 * on the root view that calls onDataLoaded.
 */
package com.dradatro.android.gamification.award;

import android.util.Log;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardLandingPageStatisticsResponse;

import com.dradatro.android.gamification.StringIds;
import com.dradatro.android.webservice.listener.NetworkListener;

final class LeaderboardRequestCallback implements NetworkListener {
    final BaseLeaderboardFragment fragment;

    LeaderboardRequestCallback(BaseLeaderboardFragment leaderboardFragment) {
        fragment = leaderboardFragment;
    }

    @Override
    public final void onSuccess(int requestId, Object response) {
        // A null or unexpected response type is handled like an error, but it still ends with the
        // success runnable below.
        if ((response == null) || !(response instanceof LeaderboardLandingPageStatisticsResponse)) {
            fragment.postStatus(StringIds.leaderboard_error);
        } else {
            LeaderboardLandingPageStatisticsResponse resp = (LeaderboardLandingPageStatisticsResponse) response;
            fragment.postEntries(resp.getRepetitions(), fragment.topAdapter);
            fragment.postEntries(resp.getMaxRepetitions(), fragment.bottomAdapter);
        }
        // Posting on rootView makes onDataLoaded run on the UI thread, whatever thread delivered
        // the response.
        fragment.rootView.post(new StatisticsSuccessRunnable(this));
    }

    @Override
    public final void onError(int requestId, Exception error, String message) {
        Log.d("LeaderboardOverviewFragment", "Failed to retrieve leaderboard data:" + message, error);
        fragment.postStatus(StringIds.leaderboard_error);
        fragment.rootView.post(new StatisticsErrorRunnable(this));
    }
}
