package com.dradatro.android.ads.provider;

/**
 * Two callbacks a banner provider fires, one when its ad shows and one when it fails.
 */
public interface AdEventListener{

	void onAdShown();
	
	void onAdFailed();

}
