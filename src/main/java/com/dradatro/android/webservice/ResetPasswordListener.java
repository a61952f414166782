/*
 * Reports the outcome of a password reset. Success is logged and delivers the status with a null
 * result, ignoring the body. Failure logs the exception and forwards status, exception and body to
 * the NetworkListener.
 */
package com.dradatro.android.webservice;

import com.dradatro.android.webservice.listener.HttpResponseListener;
import com.dradatro.android.webservice.listener.NetworkListener;

import java.util.Hashtable;

final class ResetPasswordListener implements HttpResponseListener {

	final NetworkListener callback;

	ResetPasswordListener(final NetworkListener callback) {
		this.callback = callback;
	}

	@Override
	public final void onError(int statusCode, Exception exception, String response, final Hashtable<String, String> responseHeaders) {
		WebServiceLog.error("WebService", "Reset Password Failed!", exception);
		callback.onError(statusCode, exception, response);
	}

	@Override
	public final void onSuccess(int statusCode, String response, final Hashtable<String, String> responseHeaders) {
		WebServiceLog.debug("WebService", "Reset Password Succeed!");
		callback.onSuccess(statusCode, null);
	}
}
