/*
 * Builds a Fitness.sessionCompleted post with sport type id, repetitions and duration, and parses
 * the reply as SocialMediaPostResponse.
 */
package com.dradatro.android.common.util.requests;

import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostActivityParameters;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostActivityRequest;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostResponse;

import com.dradatro.android.webservice.Marshaller;

final class SocialMediaSessionCompletedTask implements Marshaller {
    final int duration;
    final int repetitions;
    final int sportTypeId;

    /**
     * createSocialMediaSessionCompletedRequest passes its type argument in as sportTypeId.
     */
    SocialMediaSessionCompletedTask(int sportTypeId, int repetitions, int duration) {
        this.sportTypeId = sportTypeId;
        this.repetitions = repetitions;
        this.duration = duration;
    }

    @Override
    public final Object createRequest() {
        SocialMediaPostActivityRequest request = new SocialMediaPostActivityRequest();
        SocialMediaPostActivityParameters parameters = new SocialMediaPostActivityParameters();
        request.setPostKey("Fitness.sessionCompleted");
        parameters.setSportTypeId(this.sportTypeId);
        // Unlike the record-set post, this one sends repetitions and does not send record.
        parameters.setRepetitions(this.repetitions);
        parameters.setDuration(this.duration);
        request.setParameters(parameters);
        return request;
    }

    @Override
    public final Object parse(String str) {
        return (SocialMediaPostResponse) WebserviceRequestFactory.fromJson3(str, SocialMediaPostResponse.class);
    }
}
