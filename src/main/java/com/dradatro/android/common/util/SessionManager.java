/*
 * Logs the stored user out, or back in against the web service, using the user settings in
 * ViewModel as the source of login state. logout clears local and remote session state. login
 * picks one of two request chains: with a stored access token it only fetches the profile;
 * otherwise it logs in with email and password or with a Facebook token, then fetches the profile.
 */
package com.dradatro.android.common.util;

import android.content.Context;

import at.dradatro.server.comm.resources.data.auth.LoginFacebookUserRequest;
import at.dradatro.server.comm.resources.data.auth.LoginUserRequest;
import at.dradatro.server.comm.resources.data.auth.LoginUserResponse;

import com.dradatro.android.common.AppState;
import com.dradatro.android.common.facebook.FacebookHelper;
import com.dradatro.android.common.util.AnalyticsHolder.Analytics;
import com.dradatro.android.common.util.requests.WebserviceRequestFactory;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.webservice.Marshaller;
import com.dradatro.android.webservice.WebService;
import com.dradatro.android.webservice.listener.NetworkListener;

public abstract class SessionManager {

	public static boolean logout() {
		boolean wasLoggedIn = false;

		User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();

		if (user.isUserLoggedIn()) {
			if (user.hasFacebookAccessToken()) {
				FacebookHelper.logout();
			}
			WebService.setAuthToken(null);
			WebService.logout();
			user.resetUser();
			user.setClean();

            ViewModel.getInstance().getSettingsViewModel().getGeneralSettings().webserviceAccessToken.restoreDefaultValue(true);
			
			Analytics.getTracker().onLogout();

			wasLoggedIn = true;
		} else {
			AppState.getInstance().getProjectConfiguration().handleLogoutWithoutUser();
		}

		// Returns true only when a logged-in user was cleared; otherwise the project
		// configuration's handleLogoutWithoutUser decides what happens.
		return wasLoggedIn;
	}

	public final void login(Context context, NetworkListener callback) {
		User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();

		// When no user is logged in, nothing is sent and the callback is never called.
		if (user.isUserLoggedIn()) {
			// With a non-empty stored access token, no login request is sent; the credential
			// request is only registered with WebService, the profile is fetched, and
			// AccessTokenHandler passes the outcome on.
			if (!StringUtil.isEmpty(ViewModel.getInstance().getSettingsViewModel().getGeneralSettings().webserviceAccessToken.get())) {
				WebService.setRtLoginRequest(WebserviceRequestFactory
						.createLoginUserRequest(user.email.get().toString(), user.password.get().toString()));
				WebService.getMe(WebserviceRequestFactory.createUserMeRequest(null), 
						new AccessTokenHandler(this, callback));
			} else {
				String email = null;
				String password = null;
				Marshaller<LoginUserRequest, LoginUserResponse> rtLoginRequest = null;
				Marshaller<LoginFacebookUserRequest, LoginUserResponse> fbLoginRequest = null;
				String fbAccessToken = null;
				long facebookAccessTokenExpirationTime = 0;

				if (user.isDradatroLogin()) {
					WebService.setRtLoginRequest(WebserviceRequestFactory.createLoginUserRequest(user.email.get().toString(),
							user.password.get().toString()));
				} else if (user.isFacebookLogin()) {
					WebService.setFbLoginRequest(WebserviceRequestFactory.createLoginFacebookUserRequest(user.fbAccessToken.get()));
				}

				user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
				if (user.isUserLoggedIn()) {
					if (user.isDradatroLogin()) {
						email = user.email.get().toString();
						password = user.password.get().toString();
						rtLoginRequest = WebserviceRequestFactory.createLoginUserRequest(email, password);
					} else {
						fbAccessToken = user.fbAccessToken.get();
						facebookAccessTokenExpirationTime = user.fbAccessTokenExpirationTime.get().longValue();
						fbLoginRequest = WebserviceRequestFactory.createLoginFacebookUserRequest(fbAccessToken);
					}

					// LoginResultHandler gets the same context twice, and after a successful login
					// it fetches the profile before the callback hears anything.
					WebService.loginUser(rtLoginRequest, fbLoginRequest, 
							new LoginResultHandler(this, context, email, password, fbAccessToken, 
									facebookAccessTokenExpirationTime, user.loginType.get().intValue(), 
									context, callback));
				}
			}

		}
	}
}
