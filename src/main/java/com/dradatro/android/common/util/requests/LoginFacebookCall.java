/*
 * Marshaller for token login. The request carries the given access token with its token type fixed
 * to "OAuth2.0", and the reply is parsed into LoginUserResponse, the type LoginNetworkListener
 * consumes.
 */
package com.dradatro.android.common.util.requests;

import at.dradatro.server.comm.resources.data.auth.LoginFacebookUserRequest;
import at.dradatro.server.comm.resources.data.auth.LoginUserResponse;

import com.dradatro.android.webservice.Marshaller;

final class LoginFacebookCall implements Marshaller {
	final String accessToken;

	LoginFacebookCall(String accessToken) {
		this.accessToken = accessToken;
	}

	@Override
	public final Object parse(String s) {
		return (LoginUserResponse) WebserviceRequestFactory.fromJson3(s, LoginUserResponse.class);
	}

	@Override
	public final Object createRequest() {
		LoginFacebookUserRequest request = new LoginFacebookUserRequest();
		request.setAccessToken(this.accessToken);
		request.setTokenType("OAuth2.0");
		return request;
	}
}
