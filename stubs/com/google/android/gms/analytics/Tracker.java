// Stand-in for Google Play services analytics (Tracker): takes hits and sends nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public final class Tracker {

	Tracker(String trackingId) {
	}

	public void setAppName(String appName) {
	}

	public void setScreenName(String screenName) {
	}

	public void send(Map<String, String> params) {
	}
}
