// Stand-in for Google Play services ads (DFP PublisherInterstitialAd): every load answers
// "no fill", so it is never loaded and never shown.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.NoFill;

public final class PublisherInterstitialAd {

	private String adUnitId;
	private AdListener adListener;

	public PublisherInterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(PublisherAdRequest request) {
		NoFill.answer(adListener);
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
