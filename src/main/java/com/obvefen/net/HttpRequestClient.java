/*
 * An HTTP client that keeps cookies in a CookieStore and runs requests that report to an
 * HttpCallback, with retries, headers and a timeout.
 */
package com.obvefen.net;

import java.util.List;
import java.util.Map;

import org.apache.http.client.CookieStore;

public interface HttpRequestClient
{
	public CookieStore getCookieStore();
	public void setTimeout(int timeoutSeconds);
	public void execute(String method, String target, String body, HttpCallback callback, boolean retry, int retryAttempts, Map<String, List<String>> headers, int timeoutMS);
	public void cancel();
	public void close();
}
