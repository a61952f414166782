/*
 * Puts an email and password pair into a LoginUserRequest and parses the reply as a
 * LoginUserResponse, the type LoginNetworkListener2 checks for before it stores the user id.
 */
package com.dradatro.android.common.util.requests;

import at.dradatro.server.comm.resources.data.auth.LoginUserRequest;
import at.dradatro.server.comm.resources.data.auth.LoginUserResponse;

import com.dradatro.android.webservice.Marshaller;

final class LoginUserTask implements Marshaller {
    final String email;
    final String password;

    /**
     * Both values are kept exactly as given; null or empty strings are not checked here and reach
     * the request unchanged.
     */
    LoginUserTask(String email, String password) {
        this.email = email;
        this.password = password;
    }

    @Override
    public final Object createRequest() {
        LoginUserRequest request = new LoginUserRequest();
        request.setEmail(this.email);
        request.setPassword(this.password);
        return request;
    }

    @Override
    public final Object parse(String str) {
        return (LoginUserResponse) WebserviceRequestFactory.fromJson3(str, LoginUserResponse.class);
    }
}
