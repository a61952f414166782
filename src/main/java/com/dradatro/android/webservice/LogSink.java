/*
 * Contract for a log destination that takes info, error, debug and parameterised messages, can be
 * handed a DefaultHttpClient, and can be flushed.
 */
package com.dradatro.android.webservice;

import org.apache.http.impl.client.DefaultHttpClient;

public interface LogSink {
	public void setHttpClient(final DefaultHttpClient client);
	public void info(String msg);
	public void error(String msg, Throwable e);
	public void debug(String msg);
	public void flush();
	public void logWithParams(String message, NameValuePair... params);
	public void useHttpClient(DefaultHttpClient client);
}
