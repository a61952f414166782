/*
 * Shows the message as a long Toast over the login activity when run, with no check for a
 * finishing activity.
 */
package com.dradatro.android.common.ui.activities;

import android.widget.Toast;

final class ToastRunnable implements Runnable {

	final BaseLoginActivity activity;
	final String message;
	
	ToastRunnable(final BaseLoginActivity loginActivity, final String theMessage) 
	{
		activity=loginActivity;
		message=theMessage;
	}
	
	@Override
	public final void run() 
	{
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}

	
}
