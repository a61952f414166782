package com.dradatro.android.ads.manager;

import com.dradatro.android.ads.provider.interstitial.AdProvider;

/**
 * Callbacks for an interstitial request: loaded with the provider that succeeded, failed with
 * code, message and exception, and closed.
 */
public interface InterstitialListener{
	
	void onAdLoaded(AdProvider provider);
	void onAdFailed(int errorCode, String errorMessage, Exception e);
	void onAdClosed();
	
}
