package com.dradatro.android.webservice.listener;

import java.util.Hashtable;

/**
 * Receives the raw HTTP reply of one request: status, body text and response headers.
 */
public interface HttpResponseListener {
	public void onSuccess(int statusCode, String response, Hashtable<String, String> responseHeaders);
	public void onError(int statusCode, Exception exception, String response, Hashtable<String, String> responseHeaders);
}
