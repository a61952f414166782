/*
 * Marshaller that sends a ready-made RegisterUserRequest unchanged and parses the reply into
 * RegisterUserResponse.
 */
package com.dradatro.android.common.util.requests;

import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.auth.RegisterUserResponse;

import com.dradatro.android.webservice.Marshaller;

final class RegisterUserCall implements Marshaller {
	final RegisterUserRequest request;

	RegisterUserCall(RegisterUserRequest request) {
		this.request = request;
	}

	@Override
	public final Object parse(String s) {
		return (RegisterUserResponse) WebserviceRequestFactory.fromJson3(s, RegisterUserResponse.class);
	}

	@Override
	public final Object createRequest() {
		// The same object is returned each time, so changes made to it after construction are
		// sent.
		return this.request;
	}
}
