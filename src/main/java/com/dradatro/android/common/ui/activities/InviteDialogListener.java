/*
 * Passes the outcome of a request dialog to the friends activity: success goes to its static
 * onInviteSent hook, failure to showRequestError.
 */
package com.dradatro.android.common.ui.activities;

import com.dradatro.android.common.facebook.RequestDialogListener;

final class InviteDialogListener implements RequestDialogListener {
	final FacebookFriendsActivity activity;

	InviteDialogListener(FacebookFriendsActivity facebookfriendsactivity) {
		activity = facebookfriendsactivity;
	}

	@Override
	public final void onSuccess() {
		FacebookFriendsActivity.onInviteSent(activity);
	}

	@Override
	public final void onError() {
		activity.showRequestError();
	}
}
