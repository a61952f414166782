/*
 * Reports a user-data upload to the NetworkListener. Success is logged and delivers the status
 * with a null result, ignoring the body. Failure is logged with its exception and forwarded with
 * status and body.
 */
package com.dradatro.android.webservice;

import com.dradatro.android.webservice.listener.HttpResponseListener;
import com.dradatro.android.webservice.listener.NetworkListener;

import java.util.Hashtable;

final class UserDataUploadListener implements HttpResponseListener {

	final NetworkListener callback;

	UserDataUploadListener(final NetworkListener callback) {
		this.callback = callback;
	}

	@Override
	public final void onSuccess(int statusCode, String response, final Hashtable<String, String> responseHeaders) {
		WebServiceLog.debug("WebService", "uploadUserData, userData upload successfull");
		callback.onSuccess(statusCode, null);
	}

	@Override
	public final void onError(int statusCode, Exception exception, String response, final Hashtable<String, String> responseHeaders) {
		WebServiceLog.error("WebService", "uploadUserData, userData upload error", exception);
		callback.onError(statusCode, exception, response);
	}
}
