/*
 * Builds the server request that checks whether a user exists, keyed only by fbUserId, and reads
 * the JSON reply into a CheckUserExistResponse through WebserviceRequestFactory.fromJson3.
 */
package com.dradatro.android.common.util.requests;

import at.dradatro.server.comm.resources.data.auth.CheckUserExistRequest;
import at.dradatro.server.comm.resources.data.auth.CheckUserExistResponse;

import com.dradatro.android.webservice.Marshaller;

final class CheckUserExistTask implements Marshaller {
    /**
     * This final field is only ever set by its initializer, so every request goes out with a null
     * email and the lookup rests on fbUserId alone.
     */
    final String email = null;
    final long fbUserId;

    CheckUserExistTask(long j) {
        this.fbUserId = j;
    }

    @Override
    public final Object createRequest() {
        CheckUserExistRequest request = new CheckUserExistRequest();
        request.setEmail(this.email);
        request.setFbUserId(this.fbUserId);
        return request;
    }

    @Override
    public final Object parse(String str) {
        return (CheckUserExistResponse) WebserviceRequestFactory.fromJson3(str, CheckUserExistResponse.class);
    }
}
