/*
 * Handles a banner tap by reading the upgrade URL from the project configuration and starting a
 * VIEW intent for it from the clicked view's context.
 */
package com.dradatro.android.ads.banner;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dradatro.android.common.AppState;

/**
 * The house banner advertises the upgrade; a click opens the upgrade page.
 */
final class BannerClickListener implements View.OnClickListener {
	
	final BannerAd owner;
	
	BannerClickListener(final BannerAd owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(final View v) {
		final String url = AppState.getInstance().getProjectConfiguration().getUpgradeUrl();
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Lets startActivity work when that context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		v.getContext().startActivity(intent);
	}
	
}
