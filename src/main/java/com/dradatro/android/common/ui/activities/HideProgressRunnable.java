package com.dradatro.android.common.ui.activities;

import android.view.View;

/**
 * Overlay and indicator always disappear together, undoing ShowProgressRunnable. Its hosts hand it
 * the same two views they show it with.
 */
final class HideProgressRunnable implements Runnable {
	final View progressView;
	final View loadingView;
	
	HideProgressRunnable(final View progressOverlay, final View progressIndicator) 
	{
		super();
		progressView = progressOverlay;
		loadingView = progressIndicator;
	}
	
	@Override
	public final void run() 
	{
		// GONE also frees the layout space. loadingView must be non-null whenever progressView is.
		if (progressView!=null) 
		{
			progressView.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
		}
	}
	
}
