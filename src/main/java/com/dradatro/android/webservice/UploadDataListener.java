/*
 * Handles the final step of the login-then-upload chain started by UploadLoginListener and reports
 * the upload through that listener's callback. Success delivers the status with a null result.
 * Failure delivers the status, exception and body.
 */
package com.dradatro.android.webservice;

import com.dradatro.android.webservice.listener.HttpResponseListener;

import java.util.Hashtable;

final class UploadDataListener implements HttpResponseListener {

	final UploadLoginListener parent;

	UploadDataListener(final UploadLoginListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onSuccess(int statusCode, String response, final Hashtable<String, String> responseHeaders) {
		WebServiceLog.debug("WebService", "uploadUserData, userData upload successfull");
		parent.callback.onSuccess(statusCode, null);
	}

	@Override
	public final void onError(int statusCode, Exception exception, String response, final Hashtable<String, String> responseHeaders) {
		WebServiceLog.error("WebService", "uploadUserData, userData upload error", exception);
		parent.callback.onError(statusCode, exception, response);
	}
}
