/*
 * Marshaller for the user's own profile. The request carries only routesUpdatedAt, which may be
 * null, and the reply is parsed into MeResponse, the type MeNetworkListener consumes.
 */
package com.dradatro.android.common.util.requests;

import at.dradatro.server.comm.resources.data.user.MeRequest;
import at.dradatro.server.comm.resources.data.user.MeResponse;

import com.dradatro.android.webservice.Marshaller;

final class MeCall implements Marshaller {
	final Long routesUpdatedAt;

	MeCall(Long routesUpdatedAt) {
		this.routesUpdatedAt = routesUpdatedAt;
	}

	@Override
	public final Object parse(String s) {
		return (MeResponse) WebserviceRequestFactory.fromJson3(s, MeResponse.class);
	}

	@Override
	public final Object createRequest() {
		MeRequest request = new MeRequest();
		request.setRoutesUpdatedAt(this.routesUpdatedAt);
		return request;
	}
}
