/*
 * Builds a Fitness.recordSet post holding a sport type id, a record and a duration, and parses the
 * reply as SocialMediaPostResponse; createSocialMediaRecordSetRequest passes its three ints in the
 * same order.
 */
package com.dradatro.android.common.util.requests;

import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostActivityParameters;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostActivityRequest;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostResponse;

import com.dradatro.android.webservice.Marshaller;

final class SocialMediaRecordSetTask implements Marshaller {
    final int duration;
    final int record;
    final int sportTypeId;

    SocialMediaRecordSetTask(int sportTypeId, int record, int duration) {
        this.sportTypeId = sportTypeId;
        this.record = record;
        this.duration = duration;
    }

    @Override
    public final Object createRequest() {
        SocialMediaPostActivityRequest request = new SocialMediaPostActivityRequest();
        // Only three fields of the shared parameters class are set; the others stay as a new
        // SocialMediaPostActivityParameters object has them.
        SocialMediaPostActivityParameters parameters = new SocialMediaPostActivityParameters();
        request.setPostKey("Fitness.recordSet");
        parameters.setSportTypeId(this.sportTypeId);
        parameters.setRecord(this.record);
        parameters.setDuration(this.duration);
        request.setParameters(parameters);
        return request;
    }

    @Override
    public final Object parse(String str) {
        // Returns null when the reply is empty or cannot be parsed.
        return (SocialMediaPostResponse) WebserviceRequestFactory.fromJson3(str, SocialMediaPostResponse.class);
    }
}
