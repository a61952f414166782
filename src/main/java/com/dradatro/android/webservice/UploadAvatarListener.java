package com.dradatro.android.webservice;

import com.dradatro.android.webservice.listener.HttpResponseListener;
import com.dradatro.android.webservice.listener.NetworkListener;

import java.util.Hashtable;

final class UploadAvatarListener implements HttpResponseListener {

	final NetworkListener callback;
	final Marshaller parser;

	UploadAvatarListener(final NetworkListener callback, final Marshaller parser) {
		this.callback = callback;
		this.parser = parser;
	}

	@Override
	public final void onSuccess(int statusCode, String response, final Hashtable<String, String> responseHeaders) {
		// An exception from parse or from the callback's onSuccess becomes onError with -9.
		if (callback != null) {
			try {
				callback.onSuccess(statusCode, parser.parse(response));
			} catch(Exception e) {
				callback.onError(-9, e, response);
			}
		}
	}

	@Override
	public final void onError(int statusCode, Exception exception, String response, final Hashtable<String, String> responseHeaders) {
		if (callback != null) {
			callback.onError(statusCode, exception, response);
		}
	}

}
