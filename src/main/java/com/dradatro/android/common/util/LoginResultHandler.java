/*
 * First step of a full login: after the inherited login handling succeeds, it requests the user's
 * profile with a ProfileSyncHandler, and only that request's result reaches the caller's listener.
 * Login errors go straight to the listener. userId is always null, so the profile request is built
 * with null, and context2 is the context handed to the profile step.
 */
package com.dradatro.android.common.util;

import android.content.Context;

import com.dradatro.android.common.util.requests.LoginNetworkListener2;
import com.dradatro.android.common.util.requests.WebserviceRequestFactory;
import com.dradatro.android.webservice.WebService;
import com.dradatro.android.webservice.listener.NetworkListener;

final class LoginResultHandler extends LoginNetworkListener2 {
	final SessionManager owner;
	final Context context2;
	final NetworkListener callback;
	final Long userId;

	LoginResultHandler(SessionManager owner, Context context1, String email, String password, 
			String fbAccessToken, long facebookAccessTokenExpirationTime, int loginType, 
			Context context2, NetworkListener networkListener) {
		super(context1, email, password, fbAccessToken, facebookAccessTokenExpirationTime, loginType);

		this.owner = owner;
		this.userId = null;
		this.context2 = context2;
		this.callback = networkListener;
	}

	public final void onSuccess(int status, Object model) {
		super.onSuccess(status, model);
		WebService.getMe(WebserviceRequestFactory.createUserMeRequest(this.userId), 
				new ProfileSyncHandler(this, this.context2));
	}

	public final void onError(int status, Exception exception, String message) {
		super.onError(status, exception, message);
		if (this.callback != null) {
			this.callback.onError(status, exception, message);
		}
	}
}
