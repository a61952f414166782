/*
 * Delivers the Marshaller's parse of a successful reply to the NetworkListener and relays failures
 * unchanged. It skips both when the callback is null. Parsing is unguarded, so any exception it
 * throws escapes to the code that invoked onSuccess.
 */
package com.dradatro.android.webservice;

import com.dradatro.android.webservice.listener.HttpResponseListener;
import com.dradatro.android.webservice.listener.NetworkListener;

import java.util.Hashtable;

final class OptionalResultListener implements HttpResponseListener {

	final NetworkListener callback;
	final Marshaller parser;

	OptionalResultListener(final NetworkListener callback, final Marshaller parser) {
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
