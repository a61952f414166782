/*
 * Receives the result of a friends request. On success it stores the contacts on the activity and
 * shows them; on error it shows the load error. In both cases the progress indicator is hidden
 * last.
 */
package com.dradatro.android.common.ui.activities;

import com.dradatro.android.common.facebook.FacebookFriends;
import com.dradatro.android.common.facebook.FriendsRequestListener;

final class FriendsLoadListener implements FriendsRequestListener {
	final FacebookFriendsActivity activity;

	FriendsLoadListener(FacebookFriendsActivity facebookfriendsactivity) {
		activity = facebookfriendsactivity;
	}

	@Override
	public final void onSuccess(FacebookFriends facebookfriends) {
		// Kept on the activity, where FriendsContactsUpdater reads them to rebuild the view model
		// list.
		activity.contacts = facebookfriends.getContacts();
		FacebookFriendsActivity.showFriends(activity);
		activity.hideProgress();
	}

	@Override
	public final void onError() {
		FacebookFriendsActivity.showLoadError(activity);
		activity.hideProgress();
	}
}
