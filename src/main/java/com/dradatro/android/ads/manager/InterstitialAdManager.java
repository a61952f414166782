/*
 * Shows an interstitial ad by trying providers in order until one loads. show resets providerIndex
 * to 0 and wraps the caller's listener in an InterstitialListenerProxy before dispatch. dispatch
 * picks the list for the network country, or "*", and tryProviders loads the provider at
 * providerIndex. A failure reported to the proxy calls retryWithNextProvider, which bumps the
 * index and dispatches again. Running off the end reports code -200, which the proxy turns into
 * -101 for the caller.
 */
package com.dradatro.android.ads.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.dradatro.android.ads.provider.interstitial.AdProvider;

import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public abstract class InterstitialAdManager{
	
	protected final Map<String, List<AdProvider>> providers;
	/**
	 * Package-private so retryWithNextProvider can advance it; shared across one show and its
	 * retries.
	 */
	int providerIndex = 0;
	
	public InterstitialAdManager(){
		super();
		this.providers = createProviders();
	}

	// Moves on to the next provider and tries again.
	static void retryWithNextProvider(final InterstitialAdManager manager, final Activity activity, final InterstitialListener listener){
		// Runs from the proxy's failure callback and, unlike show, does not take the manager's
		// lock.
		manager.providerIndex++;
		manager.dispatch(activity, listener);
	}
	
	protected abstract Map<String, List<AdProvider>> createProviders();

	public final synchronized void show(final Activity activity, final InterstitialListener listener){
		// Each show starts from the first provider, whatever earlier shows reached.
		providerIndex = 0;
		dispatch(activity, new InterstitialListenerProxy(this, listener, activity));
	}
	
	final void dispatch(final Activity activity, final InterstitialListener listener){
		final TelephonyManager manager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		final String country = manager.getNetworkCountryIso();

		Log.d(InterstitialAdManager.class.getSimpleName(), "User country: " + country);

		List<AdProvider> providers;
		// When neither the country nor "*" has a list, nothing loads and the listener is never
		// called.
		if (this.providers.containsKey(country)){
			providers = this.providers.get(country);
			tryProviders(providers, activity, listener);
		}else if(this.providers.containsKey("*")){
			providers = this.providers.get("*");
			tryProviders(providers, activity, listener);
		}
	}

	private void tryProviders(final List<? extends AdProvider> providers, final Activity activity, final InterstitialListener listener){
		AdProvider adProvider;
		
		for (int i = providerIndex; i < providers.size(); ++i){
			final AdProvider provider = providers.get(i);
			// The test compares the device SDK with FROYO, not with the provider, so on such
			// devices the provider at providerIndex is always the one loaded.
			if (Build.VERSION_CODES.FROYO <= android.os.Build.VERSION.SDK_INT){
				adProvider = provider;
				providerIndex = i;
				adProvider.loadAd(activity, listener);
				return;
			}
		}
		
		// -200 marks the end of the list; the proxy recognises it and stops retrying.
		listener.onAdFailed(-200, "no more providers", new Exception("no more providers"));
	}

}
