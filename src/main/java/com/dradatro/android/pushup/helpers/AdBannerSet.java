/*
 * Banner ad manager that turns AdBannerConfig entries into PublisherBanner providers. The
 * constructor replaces the inherited providers map with the map that createProviders builds from
 * the configs.
 */
package com.dradatro.android.pushup.helpers;

import android.content.Context;
import android.view.ViewGroup;

import com.dradatro.android.ads.manager.AdManager;
import com.dradatro.android.ads.provider.AdProvider;
import com.dradatro.android.ads.provider.publisher.PublisherBanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdBannerSet extends AdManager {
	private final AdBannerConfig[] adUnits;

	/**
	 * adUnits must be assigned before createProviders runs, because createProviders reads it. The
	 * inherited map is cleared first so that only these configs remain.
	 */
	public AdBannerSet(ViewGroup viewGroup, Context context, AdBannerConfig... configs) {
		super(viewGroup, context);
		this.adUnits = configs;
		this.providers.clear();
		this.providers.putAll(createProviders());
	}

	@Override
	protected final Map<String, List<AdProvider>> createProviders() {
		Map<String, List<AdProvider>> providerMap = new HashMap();
		if (!(this.adUnits == null || this.adUnits.length == 0)) {
			for (AdBannerConfig adBannerConfig : this.adUnits) {
				List providerList;
				if (providerMap.containsKey(adBannerConfig.adKey))
					providerList = (List) providerMap.get(adBannerConfig.adKey);
				else {
					providerList = new ArrayList();
					providerMap.put("*", providerList);
				}
				PublisherBanner publisherBanner = new PublisherBanner(adBannerConfig.adUnitId);
				publisherBanner.setAdSizes(adBannerConfig.adSize);
				providerList.add(publisherBanner);
			}
		}
		return providerMap;
	}
}
