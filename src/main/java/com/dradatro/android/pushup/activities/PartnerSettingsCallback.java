package com.dradatro.android.pushup.activities;

import com.dradatro.android.common.util.log.Logger;
import com.dradatro.android.pushup.helpers.SessionSyncManager;
import com.dradatro.android.webservice.listener.NetworkListener;

/**
 * Answer of the web service to the partner access token: on success the user is read again, so
 * the server's connection flag reaches the screen through PartnerSyncCallback.
 */
final class PartnerSettingsCallback implements NetworkListener
{
	final JalriNoTokenCallback callback;

	PartnerSettingsCallback(final JalriNoTokenCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public final void onSuccess(final int statusCode, final Object data)
	{
		new SessionSyncManager().login(callback.activity, new PartnerSyncCallback(callback.activity));
	}

	@Override
	public final void onError(final int statusCode, final Exception exception, final String message)
	{
		Logger.error(callback.activity.logTag, null, exception);
		callback.activity.setLoading(callback.activity.progressBar, false);
		callback.activity.showPartnerStatus(statusCode, false, true);
	}
}
