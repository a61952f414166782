/*
 * Base listener for the v2 login reply. On success it stores the returned access token both in the
 * general settings and on WebService, then passes the response and its registered flag to
 * onLoginSuccess. On error it builds a LoginV2Response, parsed from the message body for code 403,
 * picks a message resource by code and calls onLoginError.
 */
package com.dradatro.android.common.util.requests;

import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;

import com.google.gson.Gson;
import com.dradatro.android.common.ResourceIds;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.webservice.WebService;
import com.dradatro.android.webservice.listener.NetworkListener;

public abstract class LoginV2NetworkListener implements NetworkListener {

	public abstract void onLoginSuccess(LoginV2Response loginV2Response, boolean registered);

	public abstract void onLoginError(int titleResId, int messageResId, int resultCode, LoginV2Response loginV2Response);

	@Override
	public void onSuccess(int i, Object obj) {
		if (obj instanceof LoginV2Response) {
			LoginV2Response loginV2Response = (LoginV2Response) obj;
			// A null registered flag counts as not registered.
			boolean registered = loginV2Response.getMe().getRegistered() != null && loginV2Response.getMe().getRegistered().booleanValue();
			// The token is saved in both places before the subclass hook runs, so the hook already
			// sees the new token.
			ViewModel.getInstance().getSettingsViewModel().getGeneralSettings().webserviceAccessToken.set(loginV2Response.getAccessToken());
			WebService.setAuthToken(loginV2Response.getAccessToken());
			onLoginSuccess(loginV2Response, registered);
		}
	}

	@Override
	public void onError(int resultCode, Exception exception, String msg) {
		// For codes other than 403, or a null message, the subclass receives an empty
		// LoginV2Response rather than null.
		LoginV2Response loginV2Response = new LoginV2Response();
		if (msg != null && resultCode == 403) {
			loginV2Response = new Gson().fromJson(msg, LoginV2Response.class);
		}
		int titleResId = ResourceIds.loginErrorTitle;
		int messageResId;
		// Codes 401 and -500 share the unauthorized message, 402 and 403 each have their own, and
		// every other code gets the default.
		switch (resultCode) {
			case 401:
			case -500:
				messageResId = ResourceIds.loginErrorUnauthorized;
				break;
			case 402:
				messageResId = ResourceIds.loginErrorPaymentRequired;
				break;
			case 403:
				messageResId = ResourceIds.loginErrorForbidden;
				break;
			default:
				messageResId = ResourceIds.loginErrorDefault;
		}
		onLoginError(titleResId, messageResId, resultCode, loginV2Response);
	}
}
