/*
 * Posted task that detaches a view from its parent ViewGroup.
 */
package com.dradatro.android.ads.provider;

import android.view.View;
import android.view.ViewGroup;

final class ViewRemover implements Runnable{
	
	final AdProvider adProvider;
	final View view;
	
	ViewRemover(AdProvider adProvider, View view){
		super();
		this.adProvider = adProvider;
		this.view = view;
	}

	/**
	 * The parent is read when the task runs, not when it was posted.
	 */
	@Override
	public final void run(){
		((ViewGroup)view.getParent()).removeView(view);
	}
	
}
