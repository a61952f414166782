/*
 * Marshaller for the version-2 login call. createRequest builds a password-grant LoginV2Request
 * from the username, password and country code given at construction, adds the client credentials
 * from AppState and the device's language and time zone, and parse turns the reply into a
 * LoginV2Response.
 */
package com.dradatro.android.common.util.requests;

import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Request;
import at.dradatro.server.comm.resources.data.auth.v2.LoginV2RequestMe;
import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;

import com.dradatro.android.common.AppState;
import com.dradatro.android.webservice.Marshaller;

import java.util.Locale;
import java.util.TimeZone;

final class LoginRequestFactory implements Marshaller {
    final String username;
    final String password;
    final String countryCode;

    LoginRequestFactory(String str, String str2, String str3) {
        this.username = str;
        this.password = str2;
        this.countryCode = str3;
    }

    @Override
    public final Object createRequest() {
        LoginV2Request loginV2Request = new LoginV2Request();
        loginV2Request.setUsername(this.username);
        loginV2Request.setPassword(this.password);
        loginV2Request.setGrantType("password");
        // The client id and secret are read from the AppState singleton on each call, not at
        // construction.
        loginV2Request.setClientId(AppState.getInstance().getWelcomeTitle());
        loginV2Request.setClientSecret(AppState.getInstance().getAppSecret());
        // Only the language part of the default Locale's toString is sent, so "de_AT" gives "de",
        // while a language-only locale such as "en" is sent unchanged.
        String[] split = Locale.getDefault().toString().split("_");
        LoginV2RequestMe loginV2RequestMe = new LoginV2RequestMe();
        loginV2RequestMe.setCountryCode(this.countryCode);
        loginV2RequestMe.setLocale(split[0]);
        loginV2RequestMe.setTimeZone(TimeZone.getDefault().getID());
        loginV2Request.setMe(loginV2RequestMe);
        return loginV2Request;
    }

    @Override
    public final Object parse(String str) {
        return (LoginV2Response) WebserviceRequestFactory.fromJson3(str, LoginV2Response.class);
    }
}
