/*
 * Wraps one access token into a ConnectMfpRequest and reads the reply as a ConnectMfpResponse;
 * callers get it from WebserviceRequestFactory.createConnectMfpRequest.
 */
package com.dradatro.android.common.util.requests;

import at.dradatro.server.comm.resources.data.ext.mfp.ConnectMfpRequest;
import at.dradatro.server.comm.resources.data.ext.mfp.ConnectMfpResponse;

import com.dradatro.android.webservice.Marshaller;

/**
 * Connects JalriNo with an access token only. authorizationCode is always null in the
 * request.
 */
final class ConnectMfpTask implements Marshaller {
    final String accessToken;
    final String authorizationCode = null;

    ConnectMfpTask(String str) {
        this.accessToken = str;
    }

    @Override
    public final Object createRequest() {
        ConnectMfpRequest request = new ConnectMfpRequest();
        request.setAuthorizationCode(this.authorizationCode);
        request.setAccessToken(this.accessToken);
        return request;
    }

    @Override
    public final Object parse(String str) {
        // A null, empty or unparsable body gives null rather than an exception, because fromJson3
        // catches the error, so code using the response must handle null.
        return (ConnectMfpResponse) WebserviceRequestFactory.fromJson3(str, ConnectMfpResponse.class);
    }
}
