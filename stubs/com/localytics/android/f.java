// Stand-in for the Localytics session (com.localytics.android.f): the calls LocalyticsTracker
// makes (open with an app key or tags, handle an intent, tag a screen or an event, upload);
// nothing leaves the device.
package com.localytics.android;

import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.Map;

public final class f {

	public f(Context context) {
	}

	/** Opens the session under the app key. */
	public void b(String appKey) {
	}

	/** Opens the session with the given tags. */
	public void a(List<String> tags) {
	}

	/** Uploads what was tagged. */
	public void a() {
	}

	/** Reads a campaign from the intent that started the activity. */
	public void a(Intent intent) {
	}

	/** Tags a screen. */
	public void a(String screen) {
	}

	/** Tags an event with its attributes and tags. */
	public void a(String event, Map<String, String> attributes, List<String> tags) {
	}
}
