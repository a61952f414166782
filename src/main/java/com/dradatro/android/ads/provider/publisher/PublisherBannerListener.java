package com.dradatro.android.ads.provider.publisher;

import com.google.android.gms.ads.AdListener;

/**
 * Reports the outcome of the banner request to the banner's listener, so a failed request moves
 * the manager on to its next provider.
 */
final class PublisherBannerListener extends AdListener{
	
	final PublisherBanner banner;
	
	PublisherBannerListener(PublisherBanner banner){
		super();
		this.banner = banner;
	}

	@Override
	public final void onAdLoaded(){
		banner.notifyShown();
	}

	@Override
	public final void onAdFailedToLoad(final int errorCode){
		banner.notifyFailed();
	}
	
}
