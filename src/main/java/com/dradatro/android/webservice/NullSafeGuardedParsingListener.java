/*
 * Parses a successful reply and passes the result to the NetworkListener. Any exception from
 * parsing or from the callback becomes error -9 carrying the raw body. Errors pass through with
 * their own status, and a null callback makes both methods do nothing.
 */
package com.dradatro.android.webservice;

import com.dradatro.android.webservice.listener.HttpResponseListener;
import com.dradatro.android.webservice.listener.NetworkListener;

import java.util.Hashtable;

final class NullSafeGuardedParsingListener implements HttpResponseListener {

	final NetworkListener callback;
	final Marshaller parser;

	NullSafeGuardedParsingListener(final NetworkListener callback, final Marshaller parser) {
		this.callback = callback;
		this.parser = parser;
	}

	@Override
	public final void onSuccess(int statusCode, String response, final Hashtable<String, String> responseHeaders) {
		if (callback != null) {
			try {
				callback.onSuccess(statusCode, parser.parse(response));
			} catch(Exception e) {
				callback.onError(-9, e, response);
			}
		}
	}

	@Override
	public final void onError(int statusCode, Exception exception, String response, final Hashtable<String, String> responseHeaders) {
		if (callback != null) {
			callback.onError(statusCode, exception, response);
		}
	}

}
