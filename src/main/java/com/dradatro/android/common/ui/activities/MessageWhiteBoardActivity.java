package com.dradatro.android.common.ui.activities;

import android.os.Bundle;
import android.webkit.WebView;

import com.actionbarsherlock.view.MenuItem;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;

/**
 * Shows a message of the MessageWhiteBoard: the page at the "url" extra. Without a URL there is
 * nothing to show and it closes.
 */
public class MessageWhiteBoardActivity extends DradatroBaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = getIntent().getStringExtra("url");
		if (url == null) {
			finish();
			return;
		}
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(url);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
