package com.dradatro.android.pushup.activities;

import android.os.Bundle;

import com.actionbarsherlock.view.MenuItem;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.ui.fragments.CrossPromoFragment;

/**
 * Shows the cross-promotion page (other apps) after a session. Closing it, by Back or Up, returns
 * to the screen that started it for a result.
 */
public class CrossPromoActivity extends DradatroBaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// After recreation the fragment manager restores the page itself.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, CrossPromoFragment.newInstance()).commit();
		}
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
