/*
 * Sends one user id to the gamification endpoint and maps the JSON answer onto
 * GamificationResponse; the id is fixed when createGamificationRequest builds the task.
 */
package com.dradatro.android.common.util.requests;

import at.dradatro.server.comm.resources.data.gamification.GamificationRequest;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponse;

import com.dradatro.android.webservice.Marshaller;

final class GamificationTask implements Marshaller {
    final long userId;

    GamificationTask(long j) {
        this.userId = j;
    }

    @Override
    public final Object createRequest() {
        // The id goes in through the request constructor, unlike most tasks here, which fill a new
        // request with setters.
        return new GamificationRequest(this.userId);
    }

    @Override
    public final Object parse(String str) {
        return (GamificationResponse) WebserviceRequestFactory.fromJson3(str, GamificationResponse.class);
    }
}
