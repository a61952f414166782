package com.dradatro.android.common.ui.activities;

import android.app.AlertDialog;

import com.dradatro.android.common.ResourceIds;

/**
 * Dialog for showing the choice between providers in case user has already connected with another provider in the past.
 */

final class ProviderChoiceDialogRunnable implements Runnable 
{

	final BaseLoginActivity activity;
	final String title;
	final String message;
	final int positiveButtonId;
	final String[] providers;
	final String connectedProvider;
	
	/**
	 * positiveButtonId is a string resource id. connectedProvider is passed to setEmail when the
	 * positive button opens the Dradatro login.
	 */
	ProviderChoiceDialogRunnable
			(final BaseLoginActivity thisActivity, final String thetitle, 
					final String theMessage,	final int thePositiveButtonId,
										final String[] theProviders,
										final String conProvider) 
	{
		activity=thisActivity;
		title=thetitle;
		message = theMessage;
		positiveButtonId=thePositiveButtonId;
		providers=theProviders;
		connectedProvider=conProvider;
	}
	
	@Override
	public final void run() 
	{
		// No dialog is shown while the activity is finishing.
		if (!activity.isFinishing())
		{
			new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(
					positiveButtonId, 
					new ProviderChoiceClickListener(this))
					.setNegativeButton(ResourceIds.cancel, new ProviderChoiceCancelListener(this)).show();
		}
	}

}
