package com.dradatro.android.webservice;

import at.dradatro.server.comm.resources.data.auth.LoginUserResponse;

import com.dradatro.android.webservice.listener.HttpResponseListener;
import com.dradatro.android.webservice.listener.NetworkListener;

import java.util.Hashtable;

/**
 * Handles a login with the stored credentials: the reply becomes a LoginUserResponse for the
 * callback, and an access token in it replaces the stored one.
 */
final class LoginListener implements HttpResponseListener {

	final NetworkListener callback;

	LoginListener(final NetworkListener callback) {
		this.callback = callback;
	}

	@Override
	public final void onSuccess(int statusCode, String response, final Hashtable<String, String> responseHeaders) {
		WebServiceLog.debug("WebService", "loginUser::onSuccess");
		final LoginUserResponse loginData = WebService.fromJson2(response, LoginUserResponse.class);
		// A reply that does not parse is reported as -9.
		if (loginData == null) {
			callback.onError(
					-9,
					new Exception("response is null or empty, or unmarshalling exception"),
					"response is null or empty, or unmarshalling exception");
		} else {
			if (loginData.getAccessToken() != null) {
				WebService.setAuthToken(loginData.getAccessToken());
			}
			callback.onSuccess(statusCode, loginData);
		}
	}

	@Override
	public final void onError(int statusCode, Exception exception, String response, final Hashtable<String, String> responseHeaders) {
		WebServiceLog.error("WebService", "loginUser::onError", exception);
		callback.onError(statusCode, exception, response);
	}
}
