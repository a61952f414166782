/*
 * Callback for the friends dialog's button: passes the builder to DialogHelper together with the
 * owning activity, then ends that activity.
 */
package com.dradatro.android.common.ui.activities;

import com.dradatro.android.common.ui.layout.DialogActionListener;
import com.dradatro.android.common.ui.layout.DialogBuilder;
import com.dradatro.android.common.ui.layout.DialogHelper;

final class FriendsDialogActionListener implements DialogActionListener {
	/**
	 * The activity is reached through the runnable that created this listener.
	 */
	final FriendsDialogRunnable dialogRunnable;

	FriendsDialogActionListener(FriendsDialogRunnable runnable) {
		dialogRunnable = runnable;
	}

	@Override
	public final void onAction(DialogBuilder dialogbuilder) {
		// Closes the builder's dialog, then finishes the activity in every case.
		DialogHelper.showBuilderDialog(dialogRunnable.activity, dialogbuilder);
		dialogRunnable.activity.finish();
	}
}
