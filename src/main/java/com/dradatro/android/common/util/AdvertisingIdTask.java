/*
 * Fetches the device's advertising ID and passes it to WebService as the device token.
 */
package com.dradatro.android.common.util;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.dradatro.android.common.util.log.Logger;
import com.dradatro.android.webservice.WebService;

public final class AdvertisingIdTask
	implements Runnable
{
	private Context context;
	private String errorTag;

	public AdvertisingIdTask(Context aContext, String aErrorTag)
	{
		context = aContext;
		errorTag = aErrorTag;
	}

	@Override
	public final void run()
	{
		String id = null;

		// Any failure is logged under errorTag and leaves id null, so setDeviceToken still runs
		// once, with null.
		try
		{
			id = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
		}
		catch (Exception e)
		{
			Logger.logError(errorTag, e.getMessage());
		}

		WebService.setDeviceToken(id);
	}
}
