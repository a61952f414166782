/*
 * Marshaller for the leaderboard landing-page statistics call: createRequest wraps the user id
 * given at construction into a LeaderboardLandingPageStatisticsRequest, and parse turns the reply
 * string into a LeaderboardLandingPageStatisticsResponse through
 * WebserviceRequestFactory.fromJson3.
 */
package com.dradatro.android.common.util.requests;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardLandingPageStatisticsRequest;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardLandingPageStatisticsResponse;

import com.dradatro.android.webservice.Marshaller;

final class LeaderboardStatisticsRequest2 implements Marshaller {
    /**
     * Fixed at construction; every createRequest call builds a new request object with it.
     */
    final int userId;

    LeaderboardStatisticsRequest2(int i) {
        this.userId = i;
    }

    @Override
    public final Object createRequest() {
        LeaderboardLandingPageStatisticsRequest leaderboardLandingPageStatisticsRequest = new LeaderboardLandingPageStatisticsRequest();
        leaderboardLandingPageStatisticsRequest.setUserId(this.userId);
        return leaderboardLandingPageStatisticsRequest;
    }

    @Override
    public final Object parse(String str) {
        return (LeaderboardLandingPageStatisticsResponse) WebserviceRequestFactory.fromJson3(str, LeaderboardLandingPageStatisticsResponse.class);
    }
}
