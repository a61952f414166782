/*
 * Ends the login screen when run: it clears login state, starts the post-login flow, then finishes
 * the activity, in that order.
 */
package com.dradatro.android.common.ui.activities;

import com.dradatro.android.common.ui.helper.ActivityLifecycleHelper;

final class FinishLoginRunnable implements Runnable {

	final BaseLoginActivity activity;
	
	FinishLoginRunnable(final BaseLoginActivity thisActivity) 
	{
		activity=thisActivity;
	}
	
	@Override
	public final void run() 
	{
		activity.clearLoginState();
		new ActivityLifecycleHelper(activity).startPostLoginFlow(true);		
		activity.finish();
	}
}
