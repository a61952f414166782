// Stand-in for Google Play services ads: every request answers "no fill", on the main thread, as
// the ad server does when it has no ad to serve.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class NoFill implements Runnable {

	private final AdListener listener;

	private NoFill(AdListener listener) {
		this.listener = listener;
	}

	public static void answer(AdListener listener) {
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new NoFill(listener));
		}
	}

	@Override
	public void run() {
		listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
	}
}
