package com.dradatro.android.webservice;

import com.dradatro.android.webservice.listener.NetworkListener;

import java.util.Hashtable;

/**
 * Callback of the login that RetryingListener runs after a 401: its success resends the waiting
 * request (the login's parent), its failure ends that request with the login's error.
 */
final class ReloginCallback implements NetworkListener {

	final WebServiceRequest request;

	ReloginCallback(final WebServiceRequest request) {
		this.request = request;
	}

	@Override
	public final void onSuccess(int statusCode, Object result) {
	}

	@Override
	public final void onError(int statusCode, Exception exception, String message) {
		if (request.callback != null) {
			request.callback.onError(statusCode, exception, message, new Hashtable<String, String>());
		}
	}
}
