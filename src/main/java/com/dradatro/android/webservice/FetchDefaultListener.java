/*
 * Adapts the raw reply of the fetchDefault call for a NetworkListener. Success passes on the
 * status and body text, and error passes on the status, exception and body. Both log first and
 * drop the response headers.
 */
package com.dradatro.android.webservice;

import com.dradatro.android.webservice.listener.HttpResponseListener;
import com.dradatro.android.webservice.listener.NetworkListener;

import java.util.Hashtable;

/**
 * No marshaller comes with this call, so the callback gets the reply text unparsed. Errors pass
 * through unchanged.
 */
final class FetchDefaultListener implements HttpResponseListener {

	final NetworkListener callback;

	FetchDefaultListener(final NetworkListener callback) {
		this.callback = callback;
	}

	@Override
	public final void onSuccess(int statusCode, String response, final Hashtable<String, String> responseHeaders) {
		WebServiceLog.debug("WebService", "fetchDefault::onSuccess");
		// A null callback is allowed, and the reply is then only logged.
		if (callback != null) {
			callback.onSuccess(statusCode, response);
		}
	}

	@Override
	public final void onError(int statusCode, Exception exception, String response, final Hashtable<String, String> responseHeaders) {
		WebServiceLog.error("WebService", "fetchDefault::onError", exception);
		if (callback != null) {
			callback.onError(statusCode, exception, response);
		}
	}
}
