package com.dradatro.android.ads.manager;

/**
 * Posted after a provider failed; loads the manager's ads again, which starts at the provider
 * after the one that failed.
 */
final class LoadNextProvider implements Runnable{
	
	final AdManager manager;
	
	LoadNextProvider(AdManager manager){
		super();
		this.manager = manager;
	}

	@Override
	public final void run(){
		manager.loadAds();
	}
	
}
