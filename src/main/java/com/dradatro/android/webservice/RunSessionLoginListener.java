package com.dradatro.android.webservice;

import com.dradatro.android.webservice.listener.HttpResponseListener;
import com.dradatro.android.webservice.listener.NetworkListener;

import java.util.Hashtable;

/**
 * First step of the run session upload. Its success only precedes the upload, which the queue
 * sends next (the upload is this login's parent); a failed login goes to the callback and the
 * upload is not sent.
 */
final class RunSessionLoginListener implements HttpResponseListener {

	final NetworkListener callback;

	RunSessionLoginListener(final NetworkListener callback) {
		this.callback = callback;
	}

	@Override
	public final void onSuccess(int statusCode, String response, final Hashtable<String, String> responseHeaders) {
		WebServiceLog.debug("WebService", "uploadRunSession, login successfull");
	}

	@Override
	public final void onError(int statusCode, Exception exception, String response, final Hashtable<String, String> responseHeaders) {
		WebServiceLog.error("WebService", "uploadRunSession::login onError", exception);
		callback.onError(statusCode, exception, response);
	}
}
