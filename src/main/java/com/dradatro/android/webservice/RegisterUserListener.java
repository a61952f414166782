/*
 * Turns the raw reply of a parsed call into a result for a NetworkListener. onSuccess hands the
 * body text to the Marshaller and reports what it returns, while onError passes status, exception
 * and body straight through. Both drop the response headers.
 */
package com.dradatro.android.webservice;

import com.dradatro.android.webservice.listener.HttpResponseListener;
import com.dradatro.android.webservice.listener.NetworkListener;

import java.util.Hashtable;

/**
 * Parses the reply for registerUser, loginV2, getMe, checkUserExists, getAppsMe and the run session
 * upload.
 */
final class RegisterUserListener implements HttpResponseListener {

	/**
	 * Decides the result type; whatever it returns reaches the callback unchanged as the Object
	 * result.
	 */
	final Marshaller parser;
	final NetworkListener callback;

	RegisterUserListener(final Marshaller parser, final NetworkListener callback) {
		this.parser = parser;
		this.callback = callback;
	}

	@Override
	public final void onSuccess(int statusCode, String response, final Hashtable<String, String> responseHeaders) {
		WebServiceLog.debug("WebService", "parsed call::onSuccess");
		// Parsing runs on the thread that delivered the reply, before either callback method is
		// called.
		Object result = parser.parse(response);
		// A null parse result is reported as -9, like AppSettingsListener.
		if (result == null) {
			callback.onError(
					-9,
					new Exception("response is null or empty, or unmarshalling exception"),
					"response is null or empty, or unmarshalling exception");
		} else {
			callback.onSuccess(statusCode, result);
		}
	}

	@Override
	public final void onError(int statusCode, Exception exception, String response, final Hashtable<String, String> responseHeaders) {
		WebServiceLog.error("WebService", "parsed call::onError", exception);
		callback.onError(statusCode, exception, response);
	}
}
