package com.dradatro.android.webservice;

import com.dradatro.android.webservice.listener.HttpResponseListener;
import com.dradatro.android.webservice.listener.NetworkListener;

import java.util.Hashtable;

/**
 * Success carries no payload: the callback gets null. Errors pass through unchanged.
 */
final class ReportAppEventListener implements HttpResponseListener {

	final NetworkListener callback;

	ReportAppEventListener(final NetworkListener callback) {
		this.callback = callback;
	}

	@Override
	public final void onError(int statusCode, Exception exception, String response, final Hashtable<String, String> responseHeaders) {
		WebServiceLog.error("WebService", "reportAppEvent::onError", exception);
		if (callback != null) {
			callback.onError(statusCode, exception, response);
		}
	}

	@Override
	public final void onSuccess(int statusCode, String response, final Hashtable<String, String> responseHeaders) {
		WebServiceLog.debug("WebService", "reportAppEvent::onSuccess");
		if (callback != null) {
			callback.onSuccess(statusCode, null);
		}
	}
}
