/*
 * Passes a successful body through the Marshaller to the NetworkListener and relays errors with
 * their status, exception and body. When the callback is null nothing happens. A parse exception
 * is not caught here and escapes onSuccess to its caller.
 */
package com.dradatro.android.webservice;

import com.dradatro.android.webservice.listener.HttpResponseListener;
import com.dradatro.android.webservice.listener.NetworkListener;

import java.util.Hashtable;

final class OptionalParsingResultListener implements HttpResponseListener {

	final NetworkListener callback;
	final Marshaller parser;

	OptionalParsingResultListener(final NetworkListener callback, final Marshaller parser) {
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
