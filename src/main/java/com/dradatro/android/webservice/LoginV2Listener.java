package com.dradatro.android.webservice;

import com.dradatro.android.webservice.listener.HttpResponseListener;
import com.dradatro.android.webservice.listener.NetworkListener;

import java.util.Hashtable;

final class LoginV2Listener implements HttpResponseListener {

	final Marshaller parser;
	final NetworkListener callback;

	LoginV2Listener(final Marshaller parser, final NetworkListener callback) {
		this.parser = parser;
		this.callback = callback;
	}

	@Override
	public final void onSuccess(int statusCode, String response, final Hashtable<String, String> responseHeaders) {
		WebServiceLog.debug("WebService", "loginV2::onSuccess");
		Object result = parser.parse(response);
		// A null parse result is reported as -9, like the other parsing listeners.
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
		WebServiceLog.error("WebService", "loginV2::onError", exception);
		callback.onError(statusCode, exception, response);
	}
}
