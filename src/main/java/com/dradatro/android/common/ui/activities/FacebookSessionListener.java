/*
 * Continues a Facebook login. A successful session triggers a profile request through
 * FacebookHelper with a FacebookMeListener, without using the token here. Failure or cancellation
 * only hides the done button.
 */
package com.dradatro.android.common.ui.activities;

import com.dradatro.android.common.facebook.FacebookHelper;
import com.dradatro.android.common.facebook.FacebookLoginListener;

final class FacebookSessionListener implements FacebookLoginListener 
{
	final BaseLoginActivity activity;
	
	FacebookSessionListener(final BaseLoginActivity thisActivity) 
	{
		super();
		activity=thisActivity;
	}

	@Override
	public final void onLoginFailed(final boolean wasCancelled, final Exception e) 
	{
		activity.hideDoneButton();
	}

	@Override
	public final void onLoginSucceeded(final String token, final long expireDate) 
	{
		FacebookHelper.requestMe(new FacebookMeListener(activity));
	}
	
}
