/*
 * Runs a successful reply through the Marshaller and hands the result to the NetworkListener, and
 * forwards errors unchanged. A null callback silences both paths. Parse exceptions are not caught,
 * so they propagate to whatever invoked onSuccess, and the callback hears nothing in that case.
 */
package com.dradatro.android.webservice;

import com.dradatro.android.webservice.listener.HttpResponseListener;
import com.dradatro.android.webservice.listener.NetworkListener;

import java.util.Hashtable;

final class OptionalParsingListener implements HttpResponseListener {

	final NetworkListener callback;
	final Marshaller parser;

	OptionalParsingListener(final NetworkListener callback, final Marshaller parser) {
		this.callback = callback;
		this.parser = parser;
	}

	@Override
	public final void onSuccess(int statusCode, String response, final Hashtable<String, String> responseHeaders) {
		if (callback != null) {
			callback.onSuccess(statusCode, parser.parse(response));
		}
	}

	@Override
	public final void onError(int statusCode, Exception exception, String response, final Hashtable<String, String> responseHeaders) {
		if (callback != null) {
			callback.onError(statusCode, exception, response);
		}
	}

}
