/*
 * Runnable posted to the UI thread so that the support options menu is rebuilt and re-reads the
 * done flag.
 */
package com.dradatro.android.common.ui.activities.base;

final class InvalidateMenuTask implements Runnable {

	final DradatroBaseFragmentActivity activity;
	
	InvalidateMenuTask(DradatroBaseFragmentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		activity.supportInvalidateOptionsMenu();
	}

}
