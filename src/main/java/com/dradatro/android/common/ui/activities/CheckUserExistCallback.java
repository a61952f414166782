/*
 * Routes the login activity once the server says whether the user exists: loginExistingUser for a
 * known user, registerNewUser otherwise.
 */
package com.dradatro.android.common.ui.activities;

import at.dradatro.server.comm.resources.data.auth.CheckUserExistResponse;

import com.dradatro.android.webservice.listener.NetworkListener;

final class CheckUserExistCallback implements NetworkListener 
{
	final BaseLoginActivity activity;
	
	CheckUserExistCallback(final BaseLoginActivity thisActivity)
	{
		activity=thisActivity;
	}
	
	@Override
	public final void onSuccess(final int reqTypeId, final Object response) 
	{
		final CheckUserExistResponse userExistResponse = (CheckUserExistResponse) response;
		
		// Only an explicit true counts. A null response or a null exists flag takes the
		// registration branch, and the cast above throws if the response has another type.
		if (userExistResponse != null && userExistResponse.getExists() != null && userExistResponse.getExists()) 
			activity.loginExistingUser();
		else 
			activity.registerNewUser();
	}

	@Override
	public final void onError(final int reqTypeId, final Exception e, final String errMsg)
	{
		// Neither path runs on error; only the done button is hidden.
		activity.hideDoneButton();
	}

	
}
