/*
 * Runnable posted by BannerAd that makes the banner image visible and only then tells its owner
 * the ad was shown.
 */
package com.dradatro.android.ads.banner;

import android.view.View;
import android.widget.ImageView;

final class ShowImageRunnable implements Runnable {
	
	final BannerAd owner;
	final ImageView iv;
	
	ShowImageRunnable(final BannerAd owner,final ImageView iv) {
		this.owner=owner;
		this.iv=iv;
	}
	
	@Override
	public final void run(){
		iv.setVisibility(View.VISIBLE);
		owner.notifyShown();
	}
	
}
