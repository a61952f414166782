/*
 * Banner provider backed by the Google Mobile Ads PublisherAdView. showInternally posts a
 * PublisherBannerLoader, which builds the view, adds it to the container and requests an ad.
 * adView and adSizes are package-private so the loader can fill and read them. A failure destroys
 * and detaches the view before the manager hears of it.
 */
package com.dradatro.android.ads.provider.publisher;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.dradatro.android.ads.provider.AdProvider;

public final class PublisherBanner extends AdProvider{

	/**
	 * Sizes in density-independent pixels: 320 wide by 480 high, and the reverse for landscape.
	 */
	public static final AdSize PORTRAIT_SIZE = new AdSize(320, 480);
	public static final AdSize LANDSCAPE_SIZE = new AdSize(480, 320);
	
	/**
	 * Set by the loader; null before a load and after destroy or a failure.
	 */
	PublisherAdView adView;
	AdSize[] adSizes;
	
	public PublisherBanner(final String adUnitId){
		super(adUnitId);
		// sane default:
		adSizes = defaultAdSizes();
	}

	@Override
	protected final void showInternally(ViewGroup container){
		container.post(new PublisherBannerLoader(this, container));
	}
	
	public final void setAdSizes(final AdSize... sizes){
		// A null or empty argument falls back to one BANNER size. The change takes effect on the
		// next load, since the loader reads adSizes when it builds the view.
		adSizes = (sizes == null || sizes.length == 0) ? defaultAdSizes() : sizes;
	}
	
	private static AdSize[] defaultAdSizes(){
		return new AdSize[]{ AdSize.BANNER };
	}
	
	@Override
	protected final void notifyFailed(){
		// The removal is posted before the view is destroyed and the field cleared.
		removeViewLater(adView);
		if (adView != null){
			adView.destroy();
		}
		adView = null;
		
		super.notifyFailed();
	}
	
	@Override
	public final void destroy(){
		if (adView != null){
			adView.destroy();
			adView = null;
		}
	}

	@Override
	public final void pause(){
		if(adView != null){
			adView.pause();
		}
	}

	@Override
	public final void resume(){
		if(adView != null){
			adView.resume();
		}
	}

	@Override
	public final int getMinSdkVersion(){
		return android.os.Build.VERSION_CODES.FROYO;
	}

	@Override
	public final boolean requiresNetwork(){
		return true;
	}

}
