/*
 * Forwards the reply to a Facebook post to the NetworkListener. On success it passes the raw body.
 * On failure it passes code -8 with an exception whose message carries the HTTP status and body
 * and whose cause is the original exception.
 */
package com.dradatro.android.webservice;

import com.dradatro.android.webservice.listener.HttpResponseListener;
import com.dradatro.android.webservice.listener.NetworkListener;

import java.util.Hashtable;

final class FacebookPostResponseListener implements HttpResponseListener {

	final NetworkListener callback;

	FacebookPostResponseListener(final NetworkListener callback) {
		this.callback = callback;
	}

	@Override
	public final void onSuccess(int statusCode, String response, final Hashtable<String, String> responseHeaders) {
		WebServiceLog.debug("WebService", "facebook post v2 successfull!");
		callback.onSuccess(statusCode, response);
	}

	@Override
	public final void onError(int statusCode, Exception exception, String response, final Hashtable<String, String> responseHeaders) {
		callback.onError(-8, new Exception("status: " + statusCode+ ", response: " + response, exception), response);
		// The log line runs after the callback, so a callback that throws skips it.
		WebServiceLog.error("WebService", "facebook post v2 error!");
	}

}
