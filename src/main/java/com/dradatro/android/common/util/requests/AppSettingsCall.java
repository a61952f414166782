/*
 * Marshaller for an app-settings fetch that sends no request body, because createRequest returns
 * null, and parses the JSON reply into AppSettings through fromJson3.
 */
package com.dradatro.android.common.util.requests;

import at.dradatro.server.comm.resources.data.settings.AppSettings;

import com.dradatro.android.webservice.Marshaller;

final class AppSettingsCall implements Marshaller {
	@Override
	public final Object parse(String s) {
		return (AppSettings) WebserviceRequestFactory.fromJson3(s, AppSettings.class);
	}

	@Override
	public final Object createRequest() {
		return null;
	}
}
