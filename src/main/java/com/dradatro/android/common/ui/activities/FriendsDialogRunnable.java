package com.dradatro.android.common.ui.activities;

import com.dradatro.android.common.StringIds;
import com.dradatro.android.common.ui.layout.DialogBuilder;
import com.dradatro.android.common.ui.layout.DialogHelper;

final class FriendsDialogRunnable implements Runnable {
	final FacebookFriendsActivity activity;

	FriendsDialogRunnable(FacebookFriendsActivity facebookfriendsactivity) {
		activity = facebookfriendsactivity;
	}

	@Override
	public final void run() {
		// Shows a one-button dialog from the friends dialog strings. Closing it reaches
		// FriendsDialogActionListener, which finishes the activity.
		DialogBuilder dialogbuilder = DialogHelper.createDialogWithCallback(activity, activity.getString(StringIds.friendsDialogTitle), activity.getString(StringIds.friendsDialogMessage), activity.getString(StringIds.friendsDialogButton), new FriendsDialogActionListener(this));
		DialogHelper.showDialog(activity, dialogbuilder);
	}
}
