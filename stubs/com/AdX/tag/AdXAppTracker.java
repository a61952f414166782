// Stand-in for the AdX install and event tracking SDK (AdXAppTracker): the install broadcast's
// referrer is kept in the tracker's preferences, as the SDK keeps it for its first report.
package com.AdX.tag;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AdXAppTracker extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String referrer = intent.getStringExtra("referrer");
		if (referrer != null) {
			context.getSharedPreferences("AdXAppTracker", Context.MODE_PRIVATE).edit().putString("referrer", referrer).commit();
		}
	}
}
