/*
 * Handles the reply to the app-settings request. The body is unmarshalled to AppSettings through
 * the given Marshaller, and the caller's NetworkListener gets the parsed object, or error -9 when
 * parsing yields null. Transport errors are logged and passed on unchanged.
 */
package com.dradatro.android.webservice;

import at.dradatro.server.comm.resources.data.settings.AppSettings;

import com.dradatro.android.webservice.listener.HttpResponseListener;
import com.dradatro.android.webservice.listener.NetworkListener;

import java.util.Hashtable;

final class AppSettingsListener implements HttpResponseListener {

	final Marshaller parser;
	final NetworkListener callback;

	AppSettingsListener(final Marshaller parser, final NetworkListener callback) {
		this.parser = parser;
		this.callback = callback;
	}

	@Override
	public final void onSuccess(int statusCode, String response, final Hashtable<String, String> responseHeaders) {
		WebServiceLog.debug("WebService", "getAppSettings::onSuccess");
		// The cast requires the Marshaller to produce AppSettings; any other type throws
		// ClassCastException here.
		AppSettings appSettings = (AppSettings) parser.parse(response);
		if (appSettings == null) {
			callback.onError(
					-9,
					new Exception("response is null or empty, or unmarshalling exception"),
					"response is null or empty, or unmarshalling exception");
		} else {
			// The object handed on comes from a second parse call on the same body.
			callback.onSuccess(statusCode, parser.parse(response));
		}
	}

	@Override
	public final void onError(int statusCode, Exception exception, String response, final Hashtable<String, String> responseHeaders) {
		WebServiceLog.error("WebService", "getAppSettings::onError", exception);
		callback.onError(statusCode, exception, response);
	}
}
