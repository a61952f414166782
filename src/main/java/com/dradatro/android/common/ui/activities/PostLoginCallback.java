/*
 * Runs once the post-login me request succeeds. The base class's success handling runs first, then
 * the activity's onLoginCompleted.
 */
package com.dradatro.android.common.ui.activities;

import com.dradatro.android.common.AppState;
import com.dradatro.android.common.util.requests.MeNetworkListener;

final class PostLoginCallback extends MeNetworkListener 
{
	final BaseLoginActivity activity;

	PostLoginCallback(final BaseLoginActivity thisActivity) 
	{
		super();
		activity=thisActivity;
	}
	
	@Override
	protected final void onPostSuccess() 
	{
		super.onPostSuccess();
		activity.onLoginCompleted();
		AppState.getInstance().getProjectConfiguration();
	}
}
