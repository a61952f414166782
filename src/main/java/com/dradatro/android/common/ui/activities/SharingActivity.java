/*
 * Hosts a SharingFragment built from the launching intent's fragment arguments. It adds an up
 * button when an action bar exists and passes activity results on to FacebookHelper. The share
 * button does not share by itself: it looks up the hosted fragment and calls its handleBack.
 */
package com.dradatro.android.common.ui.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.dradatro.android.common.Ids;
import com.dradatro.android.common.Layouts;
import com.dradatro.android.common.facebook.FacebookHelper;
import com.dradatro.android.common.sharingscreen.SharingFragment;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.ui.activities.base.DradatroEmptyFragmentActivity;
import com.dradatro.android.common.util.DradatroUtils;

public class SharingActivity extends DradatroBaseFragmentActivity implements View.OnClickListener {
	private View placeholderView;
	private TextView shareButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layouts.activitySharing);

		placeholderView = findViewById(Ids.sharingPlaceholder);
		shareButton = (TextView) findViewById(Ids.sharingShareButton);

		// Without an action bar a placeholder view is shown instead; with one, the up button is
		// enabled and handled in onOptionsItemSelected.
		if (getSupportActionBar() == null) {
			placeholderView.setVisibility(View.VISIBLE);
		} else {
			placeholderView.setVisibility(View.GONE);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		shareButton.setOnClickListener(this);

		// The fragment is added only on first creation; after recreation the fragment manager
		// restores it, and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			// With no extras there is nothing to build the fragment from, so the activity closes;
			// the return also skips the orientation lock.
			if (getIntent().getExtras() == null) {
				finish();
				return;
			}

			Bundle extras = DradatroEmptyFragmentActivity.getFragmentArguments(getIntent());
			getSupportFragmentManager().beginTransaction().add(Ids.sharingFragmentContainer, SharingFragment.newInstance(extras)).commit();
		}

		if (!DradatroUtils.isTablet(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result, whatever the request code, is also handed to FacebookHelper together with
		// this activity.
		FacebookHelper.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		SharingFragment fragment = null;

		Fragment f = getSupportFragmentManager().findFragmentById(Ids.sharingFragmentContainer);
		// The instanceof check also rejects null, so a tap before the fragment exists does
		// nothing.
		if (f instanceof SharingFragment) {
			fragment = (SharingFragment) f;
		}

		if (fragment != null) {
			fragment.handleBack();
		}
	}
}
