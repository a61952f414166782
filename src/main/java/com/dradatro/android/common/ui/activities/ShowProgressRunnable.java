package com.dradatro.android.common.ui.activities;

import android.view.View;

/**
 * Overlay and indicator always become visible together; HideProgressRunnable undoes this. Its
 * hosts hand it their two views: RegistrationActivity its progressOverlay and progressIndicator,
 * BaseLoginActivity its progressView and loadingView.
 */
final class ShowProgressRunnable implements Runnable 
{
	final View progressView;
	final View loadingView;
	
	ShowProgressRunnable(final View progressOverlay, final View progressIndicator) 
	{
		progressView = progressOverlay;
		loadingView = progressIndicator;
	}
	
	@Override
	public final void run()
	{
		// loadingView must be non-null whenever progressView is, because only progressView is
		// checked.
		if (progressView!=null) 
		{
			progressView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.VISIBLE);
		}
	}
}
