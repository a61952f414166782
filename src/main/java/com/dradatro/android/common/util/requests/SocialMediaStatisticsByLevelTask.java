/*
 * Builds a Fitness.statisticsByLevel post with level, record, sport type id, duration, repetitions
 * and repetitions per day, and parses the reply as SocialMediaPostResponse.
 */
package com.dradatro.android.common.util.requests;

import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostActivityParameters;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostActivityRequest;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostResponse;

import com.dradatro.android.webservice.Marshaller;

final class SocialMediaStatisticsByLevelTask implements Marshaller {
    final int duration;
    final int level;
    final int record;
    final int repetitions;
    final int repetitionsPerDay;
    final int sportTypeId;

    /**
     * The constructor order differs from createSocialMediaStatisticsByLevelRequest, which takes
     * sportTypeId first and reorders its arguments for this call. For example, factory arguments
     * (3, 2, ...) give sportTypeId 3 and level 2.
     */
    SocialMediaStatisticsByLevelTask(int level, int record, int sportTypeId, int duration, int repetitions, int repetitionsPerDay) {
        this.level = level;
        this.record = record;
        this.sportTypeId = sportTypeId;
        this.duration = duration;
        this.repetitions = repetitions;
        this.repetitionsPerDay = repetitionsPerDay;
    }

    @Override
    public final Object createRequest() {
        SocialMediaPostActivityRequest request = new SocialMediaPostActivityRequest();
        SocialMediaPostActivityParameters parameters = new SocialMediaPostActivityParameters();
        request.setPostKey("Fitness.statisticsByLevel");
        parameters.setLevel(this.level);
        parameters.setRecord(this.record);
        parameters.setSportTypeId(this.sportTypeId);
        parameters.setDuration(this.duration);
        parameters.setRepetitions(this.repetitions);
        // Among the Fitness tasks in these files, only this post sets repetitionsPerDay.
        parameters.setRepetitionsPerDay(this.repetitionsPerDay);
        request.setParameters(parameters);
        return request;
    }

    @Override
    public final Object parse(String str) {
        return (SocialMediaPostResponse) WebserviceRequestFactory.fromJson3(str, SocialMediaPostResponse.class);
    }
}
