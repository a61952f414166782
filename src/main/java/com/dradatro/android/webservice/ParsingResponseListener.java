/*
 * Unmarshals a successful reply with the Marshaller and passes it on, and forwards errors as they
 * came. Unlike the null-checking listeners, it requires a non-null callback. A parse exception
 * escapes onSuccess uncaught.
 */
package com.dradatro.android.webservice;

import com.dradatro.android.webservice.listener.HttpResponseListener;
import com.dradatro.android.webservice.listener.NetworkListener;

import java.util.Hashtable;

final class ParsingResponseListener implements HttpResponseListener {

	final NetworkListener callback;
	final Marshaller parser;

	ParsingResponseListener(final NetworkListener callback, final Marshaller parser) {
		this.callback = callback;
		this.parser = parser;
	}

	@Override
	public final void onSuccess(int statusCode, String response, final Hashtable<String, String> responseHeaders) {
		callback.onSuccess(statusCode, parser.parse(response));
	}

	@Override
	public final void onError(int statusCode, Exception exception, String response, final Hashtable<String, String> responseHeaders) {
		callback.onError(statusCode, exception, response);
	}
}
