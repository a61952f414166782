/*
 * Interstitial ad manager that wraps each AdTargetKey in a DfpInterstitial provider. The
 * constructor swaps the inherited providers map for the one that createProviders builds.
 */
package com.dradatro.android.pushup.helpers;

import com.dradatro.android.ads.manager.InterstitialAdManager;
import com.dradatro.android.ads.provider.interstitial.AdProvider;
import com.dradatro.android.ads.dfp.DfpInterstitial;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdUnitSet extends InterstitialAdManager {
	private final AdTargetKey[] adUnits;

	public AdUnitSet(AdTargetKey... targetKeys) {
		this.adUnits = targetKeys;
		this.providers.clear();
		this.providers.putAll(createProviders());
	}

	@Override
	protected final Map<String, List<AdProvider>> createProviders() {
		// This returns an empty map for a null or empty array. Otherwise a new list is filed under
		// "*", and because public keys are always "*", every unit id lands in that single list in
		// the given order.
		Map<String, List<AdProvider>> providerMap = new HashMap();
		if (!(this.adUnits == null || this.adUnits.length == 0)) {
			for (AdTargetKey adTargetKey : this.adUnits) {
				List providerList;
				if (providerMap.containsKey(adTargetKey.key))
					providerList = (List) providerMap.get(adTargetKey.key);
				else {
					providerList = new ArrayList();
					providerMap.put("*", providerList);
				}
				providerList.add(new DfpInterstitial(adTargetKey.adUnitId));
			}
		}
		return providerMap;
	}
}
