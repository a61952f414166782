/*
 * Last step of registration: once the profile fetch succeeds and the base class has handled it,
 * tells the registration listener, if one is set, that registration succeeded.
 */
package com.dradatro.android.common.ui.helper;

import com.dradatro.android.common.util.requests.MeNetworkListener;

final class UserFetchListener extends MeNetworkListener
{
	final RegistrationHelper owner;
	
    UserFetchListener(RegistrationHelper owner)
    {
    	this.owner = owner;
    }

	@Override
    protected final void onPostSuccess()
    {
		super.onPostSuccess();
		if (this.owner.listener != null)
			this.owner.listener.onRegistrationSuccess();
    }
}
