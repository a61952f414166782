/*
 * On cancel of a dialog, dismisses it, notifies the activity through its static onDialogCanceled
 * hook, then finishes the activity.
 */
package com.dradatro.android.common.ui.activities;

import android.content.DialogInterface;

final class FriendsDialogCancelListener implements android.content.DialogInterface.OnCancelListener {
	final FacebookFriendsActivity activity;

	FriendsDialogCancelListener(FacebookFriendsActivity facebookfriendsactivity) {
		activity = facebookfriendsactivity;
	}

	@Override
	public final void onCancel(DialogInterface dialoginterface) {
		dialoginterface.dismiss();
		FacebookFriendsActivity.onDialogCanceled(activity);
		activity.finish();
	}
}
