/*
 * Hands the parsed reply to the NetworkListener on success and forwards status, exception and body
 * on error. Both do nothing when no callback was given. An exception thrown by the Marshaller is
 * not caught, so it leaves onSuccess and the callback gets no error.
 */
package com.dradatro.android.webservice;

import com.dradatro.android.webservice.listener.HttpResponseListener;
import com.dradatro.android.webservice.listener.NetworkListener;

import java.util.Hashtable;

final class OptionalResponseListener implements HttpResponseListener {

	final NetworkListener callback;
	final Marshaller parser;

	OptionalResponseListener(final NetworkListener callback, final Marshaller parser) {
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
