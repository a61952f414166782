// Stand-in for the AdX install and event tracking SDK (com.AdX.tag.a): the start call and the
// tagged events are only written to the log.
package com.AdX.tag;

import android.content.Context;
import android.util.Log;

public final class a {

	private a() {
	}

	/** Starts the tracker. */
	public static void a(Context context) {
		Log.d("AdX", "start");
	}

	/** Sends an event tag with its data and currency. */
	public static void a(Context context, String event, String data, String currency) {
		Log.d("AdX", "event " + event + " " + data + " " + currency);
	}
}
