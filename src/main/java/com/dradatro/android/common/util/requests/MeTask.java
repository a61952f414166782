/*
 * Fetches the apps MeResponse. createRequest returns null, which fits the Void request type that
 * createMeRequest declares, and parse maps the JSON reply.
 */
package com.dradatro.android.common.util.requests;

import at.dradatro.server.comm.resources.data.apps.MeResponse;

import com.dradatro.android.webservice.Marshaller;

final class MeTask implements Marshaller {
    MeTask() {
    }

    @Override
    public final Object createRequest() {
        return null;
    }

    @Override
    public final Object parse(String str) {
        return (MeResponse) WebserviceRequestFactory.fromJson3(str, MeResponse.class);
    }
}
