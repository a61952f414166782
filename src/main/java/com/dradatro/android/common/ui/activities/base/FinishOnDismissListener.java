/*
 * Dismiss listener that finishes the owning empty-dialog activity, so closing its dialog also
 * closes the activity.
 */
package com.dradatro.android.common.ui.activities.base;

import android.content.DialogInterface;

final class FinishOnDismissListener implements DialogInterface.OnDismissListener {

	final DradatroEmptyDialogFragmentActivity activity;
	
	FinishOnDismissListener(DradatroEmptyDialogFragmentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onDismiss(DialogInterface dialog) {
		activity.finish();
	}
	
}
