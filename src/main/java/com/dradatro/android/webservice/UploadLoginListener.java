/*
 * Handles the first step of a user-data upload. On a successful login reply it parses a
 * LoginUserResponse, then queues a POST of the Marshaller's request object to the upload endpoint.
 * UploadDataListener reports the result of that POST through this callback. A null parse gives
 * error -9 and stops the chain, and a login failure is logged and forwarded.
 */
package com.dradatro.android.webservice;

import at.dradatro.server.comm.resources.data.auth.LoginUserResponse;
import at.dradatro.server.comm.resources.data.user.UserData;

import com.dradatro.android.webservice.endpoint.ApiEndpoints;
import com.dradatro.android.webservice.listener.HttpResponseListener;
import com.dradatro.android.webservice.listener.NetworkListener;

import java.util.Hashtable;

final class UploadLoginListener implements HttpResponseListener {

	final NetworkListener callback;
	final Marshaller parser;

	UploadLoginListener(final NetworkListener callback, final Marshaller parser) {
		this.callback = callback;
		this.parser = parser;
	}

	@Override
	public final void onSuccess(int statusCode, String response, final Hashtable<String, String> responseHeaders) {
		WebServiceLog.debug("WebService", "uploadUserData, login successfull");

		final LoginUserResponse loginData = (LoginUserResponse) WebService.fromJson2(response,LoginUserResponse.class);
		if (loginData == null) {
			callback.onError(
					-9,
					new Exception("response is null or empty, or unmarshalling exception"),
					"response is null or empty, or unmarshalling exception");
		} else {
			Hashtable<String, String> headers = WebService.buildHeaders();
			// The content-type header is added to the default header set so that the upload body
			// is labelled as JSON.
			headers.put("content-type", "application/json");
			// The id placed in the path comes from a separate createRequest call cast to UserData,
			// so that call must return UserData.
			RequestQueue.enqueue(WebService.buildRequest(parser.createRequest(), ApiEndpoints.UPLOAD_USER_DATA, new String[] { String.valueOf(((UserData) parser.createRequest()).getId()) }, "POST", headers, new UploadDataListener(this)));
		}
	}

	@Override
	public final void onError(int statusCode, Exception exception, String response, final Hashtable<String, String> responseHeaders) {
		WebServiceLog.error("WebService", "uploadUserData::login onError", exception);
		callback.onError(statusCode, exception, response);
	}
}
