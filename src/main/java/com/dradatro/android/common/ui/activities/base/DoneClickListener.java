/*
 * Click listener that routes a click on the action-bar done button to the activity's onDoneClick
 * hook.
 */
package com.dradatro.android.common.ui.activities.base;

import android.view.View;

final class DoneClickListener implements View.OnClickListener {

	final DradatroBaseFragmentActivity activity;

	DoneClickListener(DradatroBaseFragmentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.onDoneClick();
	}
	
}
