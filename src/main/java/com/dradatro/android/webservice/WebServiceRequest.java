/*
 * Mutable description of one queued HTTP call. callback is the caller's listener, and
 * responseHandler is the wrapper the worker installs before sending. retryCount starts at 0 so a
 * 401 triggers at most one re-login, and parent links a login request to the request it unblocks.
 */
package com.dradatro.android.webservice;

import com.dradatro.android.webservice.listener.HttpResponseListener;

import java.util.Hashtable;

public class WebServiceRequest {
	public String method;
	public String url;
	public Hashtable<String, String> headers;
	public String body;
	public HttpResponseListener callback;
	public HttpResponseListener responseHandler;
	public int retryCount;
	public WebServiceRequest parent;
	
	public WebServiceRequest(final String url,final String method,final Hashtable<String, String> headers,final String body,final HttpResponseListener callback) {
		this.url=url;
		this.headers=headers;
		this.body=body;
		this.callback=callback;
		this.method=method;
		this.retryCount=0;
	}
}
