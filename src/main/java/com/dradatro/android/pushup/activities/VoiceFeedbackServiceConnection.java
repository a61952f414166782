/*
 * Service connection for the voice feedback service that only logs connects and disconnects. The
 * binder is not kept, so nothing calls into the service through this connection.
 */
package com.dradatro.android.pushup.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dradatro.android.common.util.LogHelper.Logger;

final class VoiceFeedbackServiceConnection implements ServiceConnection 
{
	@Override
	public final void onServiceConnected(final ComponentName componentName, final IBinder binder)
	{
		Logger.debug("exampleApps", "MainActivity::voiceFeedbackService - connected");
	}

	@Override
	public final void onServiceDisconnected(final ComponentName componentName)
	{
		// Android calls this when the service's process ends unexpectedly, not when the client
		// unbinds.
		Logger.debug("exampleApps", "MainActivity::voiceFeedbackService - disconnected");
	}
}
