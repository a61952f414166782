/*
 * Marshaller for an all-time statistics post: createRequest copies the five values given at
 * construction into the parameters of a SocialMediaPostActivityRequest keyed
 * "Fitness.statisticsOverall", and parse turns the reply into a SocialMediaPostResponse. Unlike
 * the monthly and yearly variants it sets no period at all.
 */
package com.dradatro.android.common.util.requests;

import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostActivityParameters;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostActivityRequest;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostResponse;

import com.dradatro.android.webservice.Marshaller;

final class SocialMediaStatisticsOverallRequest implements Marshaller {
    final int duration;
    final int record;
    final int repetitions;
    final int repetitionsPerDay;
    final int sportTypeId;

    /**
     * The argument order is sportTypeId, repetitions, repetitionsPerDay, duration, record, which
     * differs from the field declaration order; callers passing five ints have to follow it.
     */
    SocialMediaStatisticsOverallRequest(int i, int i2, int i3, int i4, int i5) {
        this.sportTypeId = i;
        this.repetitions = i2;
        this.repetitionsPerDay = i3;
        this.duration = i4;
        this.record = i5;
    }

    @Override
    public final Object createRequest() {
        SocialMediaPostActivityRequest socialMediaPostActivityRequest = new SocialMediaPostActivityRequest();
        SocialMediaPostActivityParameters socialMediaPostActivityParameters = new SocialMediaPostActivityParameters();
        // Only the post key tells this request apart from the monthly and yearly ones, as neither
        // a month nor a year is set.
        socialMediaPostActivityRequest.setPostKey("Fitness.statisticsOverall");
        socialMediaPostActivityParameters.setSportTypeId(this.sportTypeId);
        socialMediaPostActivityParameters.setRepetitions(this.repetitions);
        socialMediaPostActivityParameters.setRepetitionsPerDay(this.repetitionsPerDay);
        socialMediaPostActivityParameters.setDuration(this.duration);
        socialMediaPostActivityParameters.setRecord(this.record);
        socialMediaPostActivityRequest.setParameters(socialMediaPostActivityParameters);
        return socialMediaPostActivityRequest;
    }

    @Override
    public final Object parse(String str) {
        return (SocialMediaPostResponse) WebserviceRequestFactory.fromJson3(str, SocialMediaPostResponse.class);
    }
}
