/*
 * Task posted onto the container's queue that creates the banner's PublisherAdView, applies its
 * unit id, sizes and listener, adds it to the container and loads a default request. Any exception
 * along the way is logged under the banner's class name and turned into a failure for the manager.
 */
package com.dradatro.android.ads.provider.publisher;

import android.util.Log;
import android.view.ViewGroup;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

final class PublisherBannerLoader implements Runnable{
	
	final PublisherBanner banner;
	final ViewGroup container;
	
	PublisherBannerLoader(PublisherBanner banner, ViewGroup container){
		super();
		this.banner = banner;
		this.container = container;
	}

	@Override
	public final void run(){
		try {
			// Each run makes a fresh view and stores it in the banner, replacing any earlier
			// reference.
			banner.adView = new PublisherAdView(container.getContext());
			banner.adView.setAdUnitId(banner.getAdUnitId());
			banner.adView.setAdSizes(banner.adSizes);
			banner.adView.setAdListener(new PublisherBannerListener(banner));
			// The view is attached before loadAd, so an exception from the request still leaves a
			// view for notifyFailed to remove.
			container.addView(banner.adView);

			final PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
			
			banner.adView.loadAd(builder.build());
		} catch (Exception e){
			Log.e(banner.simpleName, "advertiseInternally", e);
			// notifyFailed removes a view that was already added.
			banner.notifyFailed();
		}
	}
	
}
