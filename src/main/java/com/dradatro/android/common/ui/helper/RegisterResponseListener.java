/*
 * Handles the server's answer to a registration request. On success it stores the new user id and
 * logs the user in: with the Facebook token if one exists, otherwise with the registered email and
 * password. The result goes to the owner's login listener. On failure it reports the error and
 * queues the error dialog.
 */
package com.dradatro.android.common.ui.helper;

import at.dradatro.server.comm.resources.data.auth.RegisterUserResponse;

import com.dradatro.android.common.facebook.FacebookHelper;
import com.dradatro.android.common.util.requests.WebserviceRequestFactory;
import com.dradatro.android.webservice.Marshaller;
import com.dradatro.android.webservice.WebService;
import com.dradatro.android.webservice.listener.NetworkListener;

final class RegisterResponseListener implements NetworkListener
{
    final RegistrationHelper owner;

    RegisterResponseListener(RegistrationHelper owner)
    {
    	this.owner = owner;
    }
    
	@Override
	public final void onSuccess(int statusCode, Object result) {
		// Any other result type is ignored: no login starts and the registration listener is not
		// told.
		if (result instanceof RegisterUserResponse)
		{
			long userId = ((RegisterUserResponse) result).getUserId().intValue();
			this.owner.user.id.set(Long.valueOf(userId));
			String accessToken = FacebookHelper.getAccessToken();
			if (accessToken == null || accessToken.equalsIgnoreCase("")) {
				WebService.loginUser(
						WebserviceRequestFactory.createLoginUserRequest(
								this.owner.registerUserRequest.getEmail(),
								this.owner.registerUserRequest.getPassword()),
						(Marshaller) null, (NetworkListener) this.owner.loginListener);
			} else {
				WebService.loginUser((Marshaller) null,
						WebserviceRequestFactory
								.createLoginFacebookUserRequest(accessToken),
						(NetworkListener) this.owner.loginListener);
			}
		}
	}

	@Override
	public final void onError(int statusCode, Exception exception, String reason)
	{
		// The listener is called on the thread that delivers the response, while the dialog is
		// posted to the UI thread.
		this.owner.listener.onRegistrationError();
		this.owner.activity.runOnUiThread(new RegisterErrorRunnable(this, statusCode));
	}
}
