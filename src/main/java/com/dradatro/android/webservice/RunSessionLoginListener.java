package com.dradatro.android.webservice;

import at.dradatro.server.comm.resources.data.auth.LoginUserResponse;

import com.dradatro.android.webservice.listener.HttpResponseListener;
import com.dradatro.android.webservice.listener.NetworkListener;

import java.util.Hashtable;

/**
 * First step of the run session upload. Its success stores the reply's access token and precedes
 * the upload, which the queue sends next (the upload is this login's parent); a failed login goes
 * to the callback and the upload is not sent.
 */
final class RunSessionLoginListener implements HttpResponseListener {

	final NetworkListener callback;

	RunSessionLoginListener(final NetworkListener callback) {
		this.callback = callback;
	}

	@Override
	public final void onSuccess(int statusCode, String response, final Hashtable<String, String> responseHeaders) {
		WebServiceLog.debug("WebService", "uploadRunSession, login successfull");
		// The upload goes with the new access token, as after any other login.
		final LoginUserResponse loginData = WebService.fromJson2(response, LoginUserResponse.class);
		if (loginData != null && loginData.getAccessToken() != null) {
			WebService.setAuthToken(loginData.getAccessToken());
		}
	}

	@Override
	public final void onError(int statusCode, Exception exception, String response, final Hashtable<String, String> responseHeaders) {
		WebServiceLog.error("WebService", "uploadRunSession::login onError", exception);
		callback.onError(statusCode, exception, response);
	}
}
