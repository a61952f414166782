package com.dradatro.android.webservice.listener;

/**
 * Receives the outcome of a web service call: the status and the parsed reply, or an error code
 * (HTTP status, or the client's own codes such as -500 offline and -9 unparseable reply).
 */
public interface NetworkListener {
	public void onSuccess(int statusCode, Object result);
	public void onError(int statusCode, Exception exception, String message);
}
