/*
 * Loads the URL from the intent's "REDIRECT_URL" extra in a WebView created in code, with
 * JavaScript enabled and a WebViewProgressClient as its chrome client. If that extra is absent,
 * the activity closes at once.
 */
package com.dradatro.android.common.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dradatro.android.common.Ids;
import com.dradatro.android.common.Layouts;

public class WebViewRedirectActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layouts.activityWebViewRedirect);

		ViewGroup webViewContainer = (ViewGroup) findViewById(Ids.webViewContainer);
		WebView webView = new WebView(this);
		WebViewProgressClient chromeClient = new WebViewProgressClient(this);
		webView.setWebChromeClient(chromeClient);
		// Added to the container while invisible; this method never makes it visible.
		webView.setVisibility(View.INVISIBLE);
		webView.getSettings().setJavaScriptEnabled(true);
		webViewContainer.addView(webView);	
		
		Intent i = this.getIntent();
		String redirectUrl = i.getExtras().getString("REDIRECT_URL");
		// A missing key yields null, which takes the finish branch.
		if (redirectUrl != null) {
			webView.loadUrl(redirectUrl);
		} else {	// no redirect URL given
			this.finish();
		}
		
	}
}
