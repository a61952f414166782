/*
 * Picks and loads one banner ad provider into a container, falling back through a list when a
 * provider fails. A subclass supplies lists keyed by network country code, with "*" as the
 * catch-all key. loadAds starts at providerIndex and loads the first provider whose minimum SDK
 * the device meets, registering this manager as its listener. A failure advances providerIndex and
 * posts a LoadNextProvider, and pause, resume and destroy act on the matching list. Every public
 * method is synchronized on the manager, so they do not interleave while reading or changing
 * providerIndex.
 */
package com.dradatro.android.ads.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ViewGroup;

import com.dradatro.android.ads.provider.AdEventListener;
import com.dradatro.android.ads.provider.AdProvider;
import com.dradatro.android.ads.banner.BannerAd;

import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public abstract class AdManager implements AdEventListener{
	
	private final ViewGroup container;
	protected final Context context;
	protected final Map<String, List<AdProvider>> providers;
	/**
	 * Position in the current list where the next loadAds starts searching; onAdFailed moves it
	 * forward and resets it to 0 past the end.
	 */
	private int providerIndex = 0;
	
	public AdManager(final ViewGroup container, final Context context){
		super();
		this.container = container;
		// Keeps the application context rather than the one passed in, so the manager does not
		// hold on to that caller's context.
		this.context = context.getApplicationContext();
		// createProviders runs inside this constructor, before any subclass field initializers, so
		// it must not rely on subclass fields.
		this.providers = createProviders();
	}
	
	protected abstract Map<String, List<AdProvider>> createProviders();

	private String providerKey(){
		// Same key choice as loadAds makes: the country when it has a list, otherwise "*", even if
		// "*" has none.
		final String country = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso();
		return providers.containsKey(country) ? country : "*";
	}

	public final synchronized void loadAds(){
		final ViewGroup container = this.container;
		
		final TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		final String country = manager.getNetworkCountryIso();

		Log.d(AdManager.class.getSimpleName(), "User country: " + country);

		AdProvider adProvider;
		if (providers.containsKey(country)){
			final List<AdProvider> providers = this.providers.get(country);
			
			// Example: providers A(min 8), B(min 30), C(min 8) on SDK 21 with providerIndex 1: B
			// is skipped, C loads and providerIndex becomes 2. If none qualify, nothing loads and
			// the index stays.
			for (int i = providerIndex; i < providers.size(); ++i){
				final AdProvider provider = providers.get(i);
				if (provider.getMinSdkVersion() <= android.os.Build.VERSION.SDK_INT){
					adProvider = provider;
					providerIndex = i;
					adProvider.setListener(this);
					adProvider.load(container);
					break;
				}
			}
		}else if(providers.containsKey("*")){
			final List<AdProvider> providers = this.providers.get("*");
			
			for (int i = providerIndex; i < providers.size(); ++i){
				final AdProvider provider = providers.get(i);
				if (provider.getMinSdkVersion() <= android.os.Build.VERSION.SDK_INT){
					adProvider = provider;
					providerIndex = i;
					adProvider.setListener(this);
					adProvider.load(container);
					break;
				}
			}
		} else{
			// Neither the country nor "*" has a list, so a BannerAd with an empty ad unit id is
			// loaded instead.
			adProvider = new BannerAd("");
			adProvider.setListener(this);
			adProvider.load(container);
		}
	}
	
	/**
	 * Destroy, resume and pause act on the network country's list, or on the "*" list when the
	 * country has none.
	 */
	public final synchronized void destroyAds(){
		final String key = providerKey();
		if (providers.containsKey(key)){
			final List<AdProvider> providers = this.providers.get(key);
			
			for (final AdProvider provider : providers){
				// Only providers the device SDK allows are touched, the same ones loadAds could
				// have loaded.
				if (provider.getMinSdkVersion() <= android.os.Build.VERSION.SDK_INT){
					provider.destroy();
				}
			}
		}
	}

	public final synchronized void resumeAds(){
		final String key = providerKey();
		if (providers.containsKey(key)){
			final List<AdProvider> providers = this.providers.get(key);
			
			for (final AdProvider provider : providers){
				if (provider.getMinSdkVersion() <= android.os.Build.VERSION.SDK_INT){
					provider.resume();
				}
			}
		}
	}

	public final synchronized void pauseAds(){
		final String key = providerKey();
		if (providers.containsKey(key)){
			final List<AdProvider> providers = this.providers.get(key);
			
			for (final AdProvider provider : providers){
				if (provider.getMinSdkVersion() <= android.os.Build.VERSION.SDK_INT){
					provider.pause();
				}
			}
		}
	}

	/**
	 * The index stays on the provider that showed, so the next loadAds starts from it again.
	 */
	@Override
	public final synchronized void onAdShown(){
	}

	@Override
	public final synchronized void onAdFailed(){
		// Once providerIndex passes the end of the list it starts again at 0 for the next load.
		++providerIndex;
		// With neither key present the list is null, so the bound check is skipped and a retry is
		// posted anyway.
		final List<AdProvider> list = providers.get(providerKey());
		// Example: list of 3, failure at index 2: providerIndex becomes 3, is reset to 0 and no
		// retry is posted.
		if (list != null && providerIndex >= list.size()){
			providerIndex = 0;
			return;
		}
		// The next attempt is posted to the container's queue rather than run inside this failure
		// callback.
		container.post(new LoadNextProvider(this));
	}

}
