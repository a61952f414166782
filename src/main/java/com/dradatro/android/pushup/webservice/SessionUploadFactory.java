/*
 * Hands out the converter that builds and parses one session's upload.
 */
package com.dradatro.android.pushup.webservice;

import android.content.Context;

import at.dradatro.server.comm.resources.data.sportsession.RunSessionUploadRequest;
import at.dradatro.server.comm.resources.data.sportsession.RunSessionUploadResponse;

import com.dradatro.android.common.util.requests.WebserviceRequestFactory;
import com.dradatro.android.webservice.Marshaller;

public final class SessionUploadFactory extends WebserviceRequestFactory {

    public static Marshaller<RunSessionUploadRequest, RunSessionUploadResponse> create(Context context, long sessionId) {
        // A null context yields no converter, so callers must handle a null result.
        if (context == null) {
            return null;
        }
        return new SessionUploadConverter(context, sessionId);
    }
}
