/*
 * Immutable pair of an interstitial ad unit id and a target key. The public constructor always
 * sets the key to "*".
 */
package com.dradatro.android.pushup.helpers;

public final class AdTargetKey {
	final String adUnitId;
	final String key;

	private AdTargetKey(String adUnitId, String key) {
		this.adUnitId = adUnitId;
		this.key = key;
	}

	public AdTargetKey(String adUnitId) {
		this(adUnitId, "*");
	}
}
