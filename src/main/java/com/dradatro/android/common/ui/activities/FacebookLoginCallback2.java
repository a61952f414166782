package com.dradatro.android.common.ui.activities;

import com.dradatro.android.common.events.SignInSummaryEvent;
import com.dradatro.android.common.util.requests.LoginNetworkListener;
import com.dradatro.android.common.util.analytics.Analytics;

/**
 * Callback after logging in with the Facebook credentials.
 */
final class FacebookLoginCallback2 extends LoginNetworkListener
{
	final BaseLoginActivity activity;
	final Boolean newAccount;
	
	/**
	 * isNewAccount must be non-null, because !newAccount unboxes it for trackLogin.
	 */
	FacebookLoginCallback2(final BaseLoginActivity thisActivity, final Boolean isNewAccount) 
	{
		super();
		activity=thisActivity;
		newAccount=isNewAccount;
	}
	
	@Override
	protected final void onPostSuccess() 
	{
		super.onPostSuccess();

		// The email comes from facebookMe, so FacebookMeListener must have stored it before this
		// login succeeds.
		activity.loginData.email.set(activity.facebookMe.getEmail());
		activity.getConfig().reportEvent(new SignInSummaryEvent("Yes", "Facebook"));
		Analytics.getTracker().trackLogin(activity, activity.loginData.loginType.get(), activity.user,
						!newAccount);
		// State is stored and the login is reported before finishLoginProcedure(true) runs. A new
		// account first gets the Facebook profile picture as its avatar.
		if (newAccount) {
			new ProfilePictureLoader(activity, new FacebookPictureCallback(activity)).run();
		} else {
			activity.finishLoginProcedure(true);
		}
	}
	
	@Override
	protected final void onPostError(final int title, final int description) 
	{
		activity.hideDoneButton();
		activity.getConfig().reportEvent(new SignInSummaryEvent("No", "Facebook"));
		// title and description are string resource ids, and they are shown in a dialog here.
		activity.alertDialog(activity.getString(title), activity.getString(description));
	}
}
