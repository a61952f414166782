/*
 * Marshaller for a yearly statistics post: createRequest copies the six values given at
 * construction into the parameters of a SocialMediaPostActivityRequest keyed
 * "Fitness.statisticsByYear", and parse turns the reply into a SocialMediaPostResponse. It mirrors
 * the monthly variant, with the year set in place of the month.
 */
package com.dradatro.android.common.util.requests;

import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostActivityParameters;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostActivityRequest;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostResponse;

import com.dradatro.android.webservice.Marshaller;

final class SocialMediaStatisticsByYearRequest implements Marshaller {
    final int duration;
    final int record;
    final int repetitions;
    final int repetitionsPerDay;
    final int sportTypeId;
    final int year;

    /**
     * The argument order is sportTypeId, year, repetitions, repetitionsPerDay, duration, record,
     * which differs from the field declaration order; callers passing six ints have to follow it.
     */
    SocialMediaStatisticsByYearRequest(int i, int i2, int i3, int i4, int i5, int i6) {
        this.sportTypeId = i;
        this.year = i2;
        this.repetitions = i3;
        this.repetitionsPerDay = i4;
        this.duration = i5;
        this.record = i6;
    }

    @Override
    public final Object createRequest() {
        SocialMediaPostActivityRequest socialMediaPostActivityRequest = new SocialMediaPostActivityRequest();
        SocialMediaPostActivityParameters socialMediaPostActivityParameters = new SocialMediaPostActivityParameters();
        socialMediaPostActivityRequest.setPostKey("Fitness.statisticsByYear");
        socialMediaPostActivityParameters.setSportTypeId(this.sportTypeId);
        // Only the year is set as the period here; no month is put into the parameters.
        socialMediaPostActivityParameters.setYear(this.year);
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
