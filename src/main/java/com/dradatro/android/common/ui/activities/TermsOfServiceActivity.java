/*
 * Shows the terms-of-service URL from the project configuration in a WebView, with an action bar
 * up button that closes the screen; phones are locked to portrait.
 */
package com.dradatro.android.common.ui.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;

import com.actionbarsherlock.view.MenuItem;
import com.dradatro.android.common.AppState;
import com.dradatro.android.common.Ids;
import com.dradatro.android.common.Layouts;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.util.DradatroUtils;

public class TermsOfServiceActivity extends DradatroBaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(Layouts.activityTermsOfService);
		
		WebView webView = (WebView) this.findViewById(Ids.termsOfServiceWebView);
		// The WebView must exist in the layout under this id; the URL comes only from the project
		// configuration.
		webView.loadUrl(AppState.getInstance().getProjectConfiguration().getTermsOfServiceUrl());

		// Show ActionBar Up Button
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		if (!DradatroUtils.isTablet(this)) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// After finish the item still goes to super, and the value super returns is what this
			// method reports.
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
