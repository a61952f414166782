package com.dradatro.android.common.ui.activities;

import android.content.DialogInterface;

final class ProviderChoiceClickListener implements DialogInterface.OnClickListener 
{
	final ProviderChoiceDialogRunnable parent;
	
	ProviderChoiceClickListener(final ProviderChoiceDialogRunnable theParent) 
	{
		super();
		parent=theParent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// Only a single "facebook" provider, matched ignoring case, switches to Facebook login.
		// Any other list, including an empty one, opens the Dradatro login with connectedProvider
		// as the email.
		if(parent.providers.length == 1 && parent.providers[0].equalsIgnoreCase("facebook"))
			parent.activity.loginWithFacebook();
		else 
		{
			parent.activity.pages.getDradatroLoginPage().setUsername(parent.connectedProvider);
			parent.activity.showDradatroLogin();
		}
	}
}
