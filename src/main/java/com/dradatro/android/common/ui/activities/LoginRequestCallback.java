package com.dradatro.android.common.ui.activities;

import com.dradatro.android.common.ResourceIds;
import com.dradatro.android.webservice.listener.NetworkListener;

/**
 * Callback of a webservice request; shows its result to the user.
 */
final class LoginRequestCallback implements NetworkListener 
{
	final BaseLoginActivity activity;
	
	LoginRequestCallback(final BaseLoginActivity thisActivity) 
	{
		super();
		activity=thisActivity;
	}

	@Override
	public final void onSuccess(final int reqTypeId, final Object response)
	{
		activity.hideDoneButton();
		activity.showMessage(activity.getString(ResourceIds.successMessage));
		// Only success resets the Dradatro login page. On error the entered input stays for
		// another try.
		activity.pages.getDradatroLoginPage().resetToLoginMode();
	}
	
	@Override
	public final void onError(final int reqTypeId, final Exception exception, final String errMsg) 
	{
		activity.hideDoneButton();
		activity.showMessage(activity.getString(ResourceIds.errorMessage));
	}

	
	
}
