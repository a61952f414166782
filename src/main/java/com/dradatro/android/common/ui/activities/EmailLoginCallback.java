/*
 * Finishes an email login after the server accepts it: the entered credentials are stored, the
 * login is completed and tracked, and a sign-in event is reported. On failure the error
 * description is shown instead.
 */
package com.dradatro.android.common.ui.activities;

import com.dradatro.android.common.events.SignInSummaryEvent;
import com.dradatro.android.common.util.requests.LoginNetworkListener;
import com.dradatro.android.common.util.analytics.Analytics;

final class EmailLoginCallback extends LoginNetworkListener 
{
	final BaseLoginActivity activity;
	final String email;
	final String password;
	final Boolean newAccount;
	
	EmailLoginCallback(final BaseLoginActivity thisActivity, final String emailAddress, final String pw, final Boolean isNewAccount) 
	{
		super();
		activity=thisActivity;
		email=emailAddress;
		password=pw;
		newAccount=isNewAccount;
	}

	@Override
	protected final void onPostSuccess() 
	{
		super.onPostSuccess();
		
		// The email and password are stored only on success, so a failed attempt leaves the stored
		// credentials untouched.
		activity.loginData.email.set(email);
		activity.loginData.password.set(password);
		activity.finishLoginProcedure(true);
		// The last argument is true for an existing account, the inverse of newAccount. A null
		// newAccount would throw on unboxing.
		Analytics.getTracker().trackLogin(activity, activity.loginData.loginType.get(), activity.user, !newAccount);
		activity.getConfig().reportEvent(new SignInSummaryEvent("Yes", "Email"));
	}
	
	@Override
	protected final void onPostError(final int title, final int description) 
	{
		activity.hideDoneButton();
		activity.showMessage(activity.getString(description));
		activity.getConfig().reportEvent(new SignInSummaryEvent("No", "Email"));
	}
	
}
