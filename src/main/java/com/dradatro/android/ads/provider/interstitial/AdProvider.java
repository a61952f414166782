package com.dradatro.android.ads.provider.interstitial;

import android.app.Activity;

import com.dradatro.android.ads.manager.InterstitialListener;

/**
 * Base class for interstitial ads that are loaded for an activity and shown on demand.
 */
public abstract class AdProvider {

	/**
	 * Named after the runtime subclass, so log lines show the concrete provider.
	 */
	protected final String tag = getClass().getSimpleName();

	private final String adUnitId;

	public AdProvider(final String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/**
	 * Loads the ad; called through {@link #loadAd(Activity, InterstitialListener)}.
	 */
	protected abstract void advertiseInternally(final Activity act,
			final InterstitialListener listener);

	/**
	 * Final so every subclass loads through this one entry point; subclasses only implement
	 * advertiseInternally.
	 */
	public final void loadAd(final Activity act, final InterstitialListener listener) {
		advertiseInternally(act, listener);
	}

	public abstract void show();

	public final String getAdUnitId() {
		return adUnitId;
	}

}
