/*
 * Shows a one-button alert dialog with the given title and message over the login activity when
 * run. The OK button's listener does nothing, and the dialog closes on click.
 */
package com.dradatro.android.common.ui.activities;

import android.app.AlertDialog;

import com.dradatro.android.common.ResourceIds;

final class AlertDialogRunnable implements Runnable 
{

	final BaseLoginActivity activity;
	final String title;
	final String message;
	
	AlertDialogRunnable(final BaseLoginActivity thisActivity, final String thetitle, final String theMessage) 
	{
		activity=thisActivity;
		title=thetitle;
		message = theMessage;
	}
	
	@Override
	public final void run()
	{
		// Skipped while the activity is finishing, so no dialog is attached to a window that is
		// going away.
		if (!activity.isFinishing())
		{
			new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(
					ResourceIds.ok, new DismissClickListener(this)).show();
		}
	}

}
