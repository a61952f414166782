/*
 * Loads a publisher interstitial for an activity and shows it on request. advertiseInternally
 * builds a fresh PublisherInterstitialAd, attaches a DfpAdListener that forwards load results to
 * the caller's listener, and starts a plain request. show does nothing until that ad has finished
 * loading.
 */
package com.dradatro.android.ads.dfp;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.dradatro.android.ads.manager.InterstitialListener;
import com.dradatro.android.ads.provider.interstitial.AdProvider;

public final class DfpInterstitial extends AdProvider {
	
	private PublisherInterstitialAd interstitial;
	
	public DfpInterstitial(String adUnitId) {
		super(adUnitId);
	}

	@Override
	protected final void advertiseInternally(Activity act, InterstitialListener listener) {
		try {
			interstitial = new PublisherInterstitialAd(act);
			interstitial.setAdUnitId(getAdUnitId());
		      
		    // Set an AdListener.
		    interstitial.setAdListener(new DfpAdListener(this, listener));
		    PublisherAdRequest.Builder adRequest = new PublisherAdRequest.Builder();
		    interstitial.loadAd(adRequest.build());
		} catch(Exception e) {
			// A setup failure is logged under the class tag instead of being thrown to the caller.
			Log.e(tag, "advertiseInternally", e);
		}
	}

	@Override
	public final void show() {
		if(interstitial != null && interstitial.isLoaded()) {
			interstitial.show();
		}
	}	
}
