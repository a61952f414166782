/*
 * Marshaller for a monthly statistics post: createRequest copies the six values given at
 * construction into the parameters of a SocialMediaPostActivityRequest keyed
 * "Fitness.statisticsByMonth", and parse turns the reply into a SocialMediaPostResponse. The
 * yearly, overall and badge posts use the same request and response types and differ only in the
 * post key and in which parameters are set.
 */
package com.dradatro.android.common.util.requests;

import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostActivityParameters;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostActivityRequest;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostResponse;

import com.dradatro.android.webservice.Marshaller;

final class SocialMediaStatisticsByMonthRequest implements Marshaller {
    final int duration;
    final int month;
    final int record;
    final int repetitions;
    final int repetitionsPerDay;
    final int sportTypeId;

    /**
     * The argument order is sportTypeId, month, repetitions, repetitionsPerDay, duration, record,
     * which differs from the field declaration order; callers passing six ints have to follow it.
     */
    SocialMediaStatisticsByMonthRequest(int i, int i2, int i3, int i4, int i5, int i6) {
        this.sportTypeId = i;
        this.month = i2;
        this.repetitions = i3;
        this.repetitionsPerDay = i4;
        this.duration = i5;
        this.record = i6;
    }

    @Override
    public final Object createRequest() {
        SocialMediaPostActivityRequest socialMediaPostActivityRequest = new SocialMediaPostActivityRequest();
        SocialMediaPostActivityParameters socialMediaPostActivityParameters = new SocialMediaPostActivityParameters();
        socialMediaPostActivityRequest.setPostKey("Fitness.statisticsByMonth");
        socialMediaPostActivityParameters.setSportTypeId(this.sportTypeId);
        // Only the month is set as the period here; no year is put into the parameters.
        socialMediaPostActivityParameters.setMonth(this.month);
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
