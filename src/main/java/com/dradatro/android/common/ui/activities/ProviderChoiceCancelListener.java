package com.dradatro.android.common.ui.activities;

import android.content.DialogInterface;

/**
 * Cancel of the provider choice dialog: the login attempt ends, as after a failed login.
 */
final class ProviderChoiceCancelListener implements DialogInterface.OnClickListener 
{
	final ProviderChoiceDialogRunnable parent;
	
	ProviderChoiceCancelListener(final ProviderChoiceDialogRunnable theParent) 
	{
		super();
		parent=theParent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		parent.activity.clearLoginState();
	}
}
