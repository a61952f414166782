package com.dradatro.android.common.ui.activities.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * An activity that shows a single fragment filling its window. The fragment gets the intent's
 * extras as its arguments, next to the arguments it was made with.
 */
public abstract class DradatroEmptyFragmentActivity extends DradatroBaseFragmentActivity {

	protected abstract Fragment createFragment();

	/**
	 * The intent's extras, or an empty bundle when it has none.
	 */
	public static Bundle getFragmentArguments(final Intent intent) {
		final Bundle extras = intent.getExtras();
		return extras != null ? extras : new Bundle();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After a recreation the fragment manager restores the fragment with its arguments.
		if (savedInstanceState == null) {
			final Fragment fragment = createFragment();
			final Bundle arguments = getFragmentArguments(getIntent());
			if (fragment.getArguments() != null) {
				fragment.getArguments().putAll(arguments);
			} else {
				fragment.setArguments(arguments);
			}
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}
}
