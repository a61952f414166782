/*
 * Wraps the login activity's clearLoginState call as a Runnable.
 */
package com.dradatro.android.common.ui.activities;

final class ClearLoginStateRunnable implements Runnable 
{

	final BaseLoginActivity activity;
	
	ClearLoginStateRunnable(final BaseLoginActivity thisActivity) 
	{
		activity=thisActivity;
	}
	
	@Override
	public final void run() 
	{
		activity.clearLoginState();
	}
}
