/*
 * Receives the result of a Google sign-in and sends a successful one to the server as a v2 Google
 * login, with GoogleLoginCallback handling the reply. An error hides the done button and shows the
 * exception message. Cancellation and resolution only hide the button.
 */
package com.dradatro.android.common.ui.activities;

import com.dradatro.android.common.googleplus.GooglePlusCallback;
import com.dradatro.android.common.util.requests.WebserviceRequestFactory;
import com.dradatro.android.webservice.LoginProvider;
import com.dradatro.android.webservice.WebService;

final class GoogleLoginListener implements GooglePlusCallback 
{
	final BaseLoginActivity activity;
	
	GoogleLoginListener(final BaseLoginActivity thisActivity) 
	{
		super();
		activity=thisActivity;
	}

	@Override
	public final void onSuccess(final String email, final String sessionId, final String token)
	{
		// The agbAccepted flag is read at this point and handed on as newAccount, where it drives
		// login tracking.
		final Boolean newAccount=activity.loginData.agbAccepted.get();
		WebService.loginV2(LoginProvider.Google, WebserviceRequestFactory.createLoginV2Request(activity, sessionId, token), new GoogleLoginCallback(this, email, newAccount));
	}

	@Override
	public final void onError(final Exception exception) 
	{
		activity.hideDoneButton();
		activity.showMessage(exception.getMessage());
	}

	@Override
	public final void onCancel() 
	{
		activity.hideDoneButton();
	}

	@Override
	public final void onResolved()
	{
		activity.hideDoneButton();
	}
	
}
