/*
 * Handles the server's v2 login reply for a Google sign-in. On success it fills the activity's
 * login data from the returned profile, registers a re-login request with WebService, and tracks
 * the login. It then completes the login for an existing user or finishes registration for a new
 * one. On error, a 401 retries with a fresh Google token, a 403 shows the conflicting-account
 * dialog, and any other code shows a plain alert.
 */
package com.dradatro.android.common.ui.activities;

import android.content.Context;

import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;

import com.dradatro.android.common.events.SignInSummaryEvent;
import com.dradatro.android.common.util.StringUtil;
import com.dradatro.android.common.util.requests.LoginV2NetworkListener;
import com.dradatro.android.common.util.requests.WebserviceRequestFactory;
import com.dradatro.android.common.util.analytics.Analytics;
import com.dradatro.android.webservice.WebService;

final class GoogleLoginCallback extends LoginV2NetworkListener 
{
	final GoogleLoginListener parent;
	final String email;
	final Boolean agbAccepted;
	
	GoogleLoginCallback(final GoogleLoginListener loginListener, final String gPlusEmail, final Boolean acceptedAgb) 
	{
		super();
		parent=loginListener;
		email=gPlusEmail;
		agbAccepted=acceptedAgb;
	}

	@Override
	public final void onLoginSuccess(final LoginV2Response response, final boolean userExists) 
	{
		parent.activity.loginData.id.set((long)(int)response.getMe().getId());
		parent.activity.loginData.email.set(email);
		parent.activity.loginData.loginType.set(3);

		parent.activity.loginData.setUserData(response.getMe());
		// The server's avatar wins. The Google session image is used only when the profile left
		// avatarUrl null or empty.
		if (parent.activity.loginData.avatarUrl.get() == null || 
			StringUtil.isEmpty(parent.activity.loginData.avatarUrl.get())) 
		{
			parent.activity.loginData.avatarUrl.set(parent.activity.session.getImageUrl());
		}
		
		// Builds a login request from the stored email and password and registers it with
		// WebService. Both must be set by now, since toString() is called on each.
		WebService.setRtLoginRequest(
				WebserviceRequestFactory.createLoginUserRequest(parent.activity.loginData.email.get().toString(), parent.activity.loginData.password.get().toString()));
		
		// The last argument is the inverse of the agbAccepted value captured when the Google
		// sign-in started. It throws if that value was null.
		Analytics.getTracker().trackLogin(parent.activity, parent.activity.loginData.loginType.get(), parent.activity.user, !agbAccepted);
		
		// An existing user goes through completeLogin. A new user gets finishLoginProcedure(false)
		// and then onLoginCompleted directly. Both report a successful Google+ sign-in.
		if(userExists) 
		{
			parent.activity.completeLogin();
			parent.activity.getConfig().reportEvent(new SignInSummaryEvent("Yes", "Google+"));
		}
		else 
		{
			parent.activity.getConfig().reportEvent(new SignInSummaryEvent("Yes", "Google+"));
			parent.activity.finishLoginProcedure(false);
			parent.activity.onLoginCompleted();
		}
	}

	@Override
	public final void onLoginError(final int title, final int description, final int httpCode, final LoginV2Response loginResponse) 
	{
		parent.activity.getConfig().reportEvent(new SignInSummaryEvent("No", "Google+"));
		
		// A 401 drops the cached Google token and starts the Google sign-in again. The return
		// skips the other branches, so the done button is not hidden for the retry.
		if(httpCode == 401)
        {
        	parent.activity.session.invalidateAuthToken();
        	parent.activity.loginWithGoogle();
        	return;
        }
		else if (httpCode == 403) 
		{
			parent.activity.hideDoneButton();

			Analytics.getTracker().trackLoginConflict((Context) parent.activity);

			// No dialog appears when the response, its conflicting user or the email is missing;
			// only the done button has been hidden.
			if (loginResponse != null && loginResponse.getConflictingUser() != null) 
			{
				// display a dialog containing the service providers the user has already connected
				if(email != null) 
				{
					parent.activity.alertConflictingUserDialog(
							parent.activity.getString(title), 
							parent.activity.getString(description, email), 
							email, 
							loginResponse.getConflictingUser().getConnectedProviders());
				}
			}
		}
		else 
		{
			// Any other code shows the title and description resources as a plain alert.
			parent.activity.hideDoneButton();
			parent.activity.alertDialog(parent.activity.getString(title), parent.activity.getString(description));
		}
	}

}
