package com.dradatro.android.common.util.ads;

import android.app.Activity;

import com.dradatro.android.ads.manager.InterstitialListener;
import com.dradatro.android.common.AppState;
import com.dradatro.android.pushup.helpers.AdTargetKey;
import com.dradatro.android.pushup.helpers.AdUnitSet;

/**
 * Shows a full-screen ad over an activity. The pro version shows none.
 */
public final class InterstitialAdHelper {

	private InterstitialAdHelper() {
	}

	/**
	 * Loads the ad with the given id through a fresh interstitial manager; the listener hears
	 * when it is loaded (and may show it), when every provider failed (-101) and when it is closed.
	 */
	public static void showInterstitial(final long adId, final Activity activity, final InterstitialListener listener) {
		if (AppState.getInstance().getProjectConfiguration().isPro()) {
			return;
		}
		new AdUnitSet(new AdTargetKey(String.valueOf(adId))).show(activity, listener);
	}
}
