package com.dradatro.android.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.AdX.tag.AdXAppTracker;
import com.dradatro.android.common.AppState;
import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.util.log.Logger;

/**
 * Forwards the install broadcast to the AdX tracker. A tracker exception is logged under the brand
 * tag and not rethrown, so the broadcast never fails.
 */
public class InstallRefererReceiver
	extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		final ProjectConfiguration projectConfiguration = AppState.getInstance().getProjectConfiguration();
		final String tag = projectConfiguration.getBrand();

		// The intent is forwarded only when the project configuration reports test mode.
		if (projectConfiguration.isTestMode())
			try
			{
				new AdXAppTracker().onReceive(context, intent);
			}
			catch (Exception e)
			{
				Logger.log(tag, "Failed to track AdX install " + e.getMessage());
			}
	}
}
