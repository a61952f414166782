/*
 * Sends the ad tag "App.Started" through the inherited sendAdTag when the app starts.
 */
package com.dradatro.android.pushup.helpers;

import android.content.Context;

public final class AppStartTracker extends com.dradatro.android.common.util.analytics.GoogleAnalyticsTracker {
	public final void trackAppStart(Context context) {
		sendAdTag(context, "App.Started");
	}
}
