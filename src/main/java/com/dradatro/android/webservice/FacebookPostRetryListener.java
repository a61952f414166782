/*
 * Receives the result of the final post request that FacebookPostCreator queued and reports it
 * through that creator's callback. Success passes the raw body. Failure passes code -8 with an
 * exception that holds the status and body and wraps the original cause.
 */
package com.dradatro.android.webservice;

import com.dradatro.android.webservice.listener.HttpResponseListener;

import java.util.Hashtable;

final class FacebookPostRetryListener implements HttpResponseListener {

	final FacebookPostCreator parent;

	FacebookPostRetryListener(final FacebookPostCreator parent) {
		this.parent = parent;
	}

	@Override
	public final void onSuccess(int statusCode, String response, final Hashtable<String, String> responseHeaders) {
		WebServiceLog.debug("WebService", "facebook post v2 successfull!");
		parent.callback.onSuccess(statusCode, response);
	}

	@Override
	public final void onError(int statusCode, Exception exception, String response, final Hashtable<String, String> responseHeaders) {
		parent.callback.onError(-8, new Exception("status: " + statusCode+ ", response: " + response, exception), response);
		WebServiceLog.error("WebService", "facebook post v2 error!");
	}

}
