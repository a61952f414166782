/*
 * Network callback that passes a successful AppSettings response to the login activity's
 * applyAppSettings and ignores errors.
 */
package com.dradatro.android.common.ui.activities;

import at.dradatro.server.comm.resources.data.settings.AppSettings;

import com.dradatro.android.webservice.listener.NetworkListener;

final class AppSettingsCallback implements NetworkListener 
{
	final BaseLoginActivity activity;
	
	AppSettingsCallback(final BaseLoginActivity thisActivity) 
	{
		super();
		activity=thisActivity;
	}

	@Override
	public final void onSuccess(final int reqTypeId, final Object response) 
	{
		// A null response or one of any other type is dropped, and nothing is applied.
		if (response!=null && (response instanceof AppSettings))
		{
			activity.applyAppSettings((AppSettings)response);
		}
	}
	
	@Override
	public final void onError(final int reqTypeId, final Exception e, final String errMsg) { }
}
