/*
 * Base class for one banner source. load first checks connectivity when the subclass requires the
 * network, reporting failure through the listener if offline. Otherwise it hands the container to
 * showInternally. The listener set by the manager receives shown and failed events, and
 * removeViewLater detaches a view on a later pass of its message queue.
 */
package com.dradatro.android.ads.provider;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

public abstract class AdProvider{
	
	/**
	 * Runtime subclass name, used as the log tag by PublisherBannerLoader.
	 */
	public final String simpleName = getClass().getSimpleName();
	
	private final String adUnitId;
	private AdEventListener listener;
	
	public AdProvider(final String adUnitId){
		super();
		this.adUnitId = adUnitId;
	}
	
	public final void load(final ViewGroup container){
		if (requiresNetwork()){
			final ConnectivityManager manager = (ConnectivityManager) container.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			
			boolean isConnected = false;
			// getActiveNetworkInfo returns null when no network is active, which counts as
			// disconnected.
			NetworkInfo ni = manager.getActiveNetworkInfo();
			if (ni != null){
				isConnected = ni.isConnectedOrConnecting();
			}
			if (!isConnected){
				// The failure is reported before any view is created, and showInternally is
				// skipped.
				notifyFailed();
				return;
			}
		}
		
		showInternally(container);
	}
	
	protected abstract void showInternally(ViewGroup container);

	public abstract int getMinSdkVersion();
	
	public abstract boolean requiresNetwork();
	
	public final String getAdUnitId(){
		return adUnitId;
	}

	public abstract void destroy();

	public abstract void resume();

	public abstract void pause();

	public final void setListener(AdEventListener listener){
		this.listener = listener;
	}
	
	public final void notifyShown(){
		// setListener must be called before load, because both notify methods call the listener
		// without a null check.
		listener.onAdShown();
	}
	
	protected void notifyFailed(){
		listener.onAdFailed();
	}
	
	protected final void removeViewLater(final View view){
		if (view != null){
			// Only views attached to a ViewGroup are removed, and the removal is posted rather
			// than done at once.
			if (view.getParent() != null && view.getParent() instanceof ViewGroup){
				view.post(new ViewRemover(this, view));
			}
		}
	}

}
