/*
 * Builds a one-button dialog whose title, message and button text come from string resources, and
 * shows it on the friends screen. The button's action goes to a FriendsDialogActionListener, which
 * finishes the activity; as a Runnable this can be posted to run later.
 */
package com.dradatro.android.common.ui.activities;

import android.app.Dialog;

import com.dradatro.android.common.StringIds;
import com.dradatro.android.common.ui.layout.DialogHelper;

final class FriendsDialogRunnable implements Runnable {
	final FacebookFriendsActivity activity;

	FriendsDialogRunnable(FacebookFriendsActivity facebookfriendsactivity) {
		activity = facebookfriendsactivity;
	}

	@Override
	public final void run() {
		Dialog dialog = DialogHelper.createDialogWithCallback(activity, activity.getString(StringIds.friendsDialogTitle), activity.getString(StringIds.friendsDialogMessage), activity.getString(StringIds.friendsDialogButton), new FriendsDialogActionListener(this));
		DialogHelper.showDialog(activity, dialog);
	}
}
