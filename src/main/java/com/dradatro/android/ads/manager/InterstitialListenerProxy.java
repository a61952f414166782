package com.dradatro.android.ads.manager;

import android.app.Activity;

import com.dradatro.android.ads.provider.interstitial.AdProvider;

/**
 * Sits between providers and the caller's listener. Loaded and closed pass straight through. A
 * failure with code -200 ends the chain and reaches the caller as -101. Any other code makes the
 * manager retry with the next provider.
 */
final class InterstitialListenerProxy implements InterstitialListener{
	
	final InterstitialAdManager owner;
	final InterstitialListener listener;
	final Activity activity;
	
	InterstitialListenerProxy(final InterstitialAdManager owner, final InterstitialListener listener, final Activity activity){
		super();
		this.owner = owner;
		this.listener = listener;
		this.activity = activity;
	}

	@Override
	public final void onAdLoaded(AdProvider provider){
		listener.onAdLoaded(provider);
	}

	@Override
	public final void onAdFailed(int errorCode, String errorMessage, Exception e){
		if (errorCode == -200){
			listener.onAdFailed(-101, errorMessage, e);
		} else {
			// Passes this proxy again, so the next provider's failures come back here too.
			InterstitialAdManager.retryWithNextProvider(owner, activity, this);
		}
	}

	@Override
	public final void onAdClosed(){
		listener.onAdClosed();
	}
	
}
