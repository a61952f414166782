/*
 * Immutable description of one banner ad unit. The only public constructor fixes the size to
 * SMART_BANNER and the key to "*".
 */
package com.dradatro.android.pushup.helpers;

import com.google.android.gms.ads.AdSize;

public final class AdBannerConfig {
	final String adKey;
	final AdSize adSize;
	final String adUnitId;

	private AdBannerConfig(String adUnitId, AdSize adSize, String adKey) {
		this.adUnitId = adUnitId;
		this.adSize = adSize;
		this.adKey = adKey;
	}

	/**
	 * Every public instance gets the key "*", so AdBannerSet puts all banners into one group.
	 */
	public AdBannerConfig(String adUnitId) {
		this(adUnitId, AdSize.SMART_BANNER, "*");
	}
}
