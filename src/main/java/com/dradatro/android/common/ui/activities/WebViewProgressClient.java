package com.dradatro.android.common.ui.activities;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * controls the progress of loading the side in the WebView
 * and finishes the Activity as soon as the page is loaded (100%)
 */
final class WebViewProgressClient extends WebChromeClient 
{

	final WebViewRedirectActivity activity;
	
	WebViewProgressClient(final WebViewRedirectActivity webViewRedirectActivity) 
	{
		super();
		activity=webViewRedirectActivity;
	}

	@Override
	public final void onProgressChanged(final WebView view, final int newProgress) 
	{
		super.onProgressChanged(view, newProgress);
		// The isFinishing check makes finish() run only once, even when 100% is reported again.
		if (newProgress == 100 && !activity.isFinishing())
			activity.finish();
	}
}
