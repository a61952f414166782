/*
 * Marshaller for a password reset. The request holds only the e-mail address, and parse returns
 * null, so callers receive no reply object.
 */
package com.dradatro.android.common.util.requests;

import at.dradatro.server.comm.resources.data.auth.ResetPasswordRequest;

import com.dradatro.android.webservice.Marshaller;

final class ResetPasswordCall implements Marshaller {
	final String email;

	ResetPasswordCall(String email) {
		this.email = email;
	}

	@Override
	public final Object parse(String json) {
		return null;
	}

	@Override
	public final Object createRequest() {
		ResetPasswordRequest request = new ResetPasswordRequest();
		request.setEmail(this.email);
		return request;
	}
}
