package com.dradatro.android.pushup.ads;

import android.app.Activity;

import com.dradatro.android.ads.manager.InterstitialListener;
import com.dradatro.android.ads.provider.interstitial.AdProvider;
import com.dradatro.android.common.util.log.Logger;

/**
 * Shows the main screen's interstitial as soon as it is loaded, unless the screen is already
 * closing. A failure only leaves the screen without an ad.
 */
public final class InterstitialAdListener implements InterstitialListener {

	final Activity activity;

	public InterstitialAdListener(final Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAdLoaded(final AdProvider provider) {
		if (!activity.isFinishing()) {
			provider.show();
		}
	}

	@Override
	public final void onAdFailed(final int errorCode, final String errorMessage, final Exception e) {
		Logger.debug("dradatroFitnessApps", "InterstitialAdListener: no interstitial, " + errorCode + ": " + errorMessage);
	}

	@Override
	public final void onAdClosed() {
	}
}
