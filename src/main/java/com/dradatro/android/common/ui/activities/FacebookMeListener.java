/*
 * Stores the Facebook /me profile on the activity as facebookMe, then asks the server whether that
 * user exists. On error only the done button is hidden.
 */
package com.dradatro.android.common.ui.activities;

import com.dradatro.android.common.facebook.FacebookMeResponse;
import com.dradatro.android.common.facebook.MeRequestListener;

/**
 * callback after requesting the /me for the logged in Facebook credentials.
 */
final class FacebookMeListener implements MeRequestListener 
{
	final BaseLoginActivity activity;
	
	FacebookMeListener(final BaseLoginActivity thisActivity) 
	{
		super();
		activity=thisActivity;
	}
	
	@Override
	public final void onSuccess(final FacebookMeResponse response) 
	{
		// Set before the check, since later login steps read facebookMe.
		activity.facebookMe = response;
		activity.checkFacebookUserExists();
	}

	@Override
	public final void onError() 
	{
		activity.hideDoneButton();
	}
	
}
