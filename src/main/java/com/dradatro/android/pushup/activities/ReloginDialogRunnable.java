/*
 * Builds the credentials-changed dialog on MainActivity and shows it. The title, message and OK
 * label come from resources, and ReloginConfirmListener is the OK action. The dialog is kept in
 * the activity's dialog field.
 */
package com.dradatro.android.pushup.activities;

import com.dradatro.android.common.ui.layout.DialogHelper;
import com.dradatro.android.pushup.progf.R;

final class ReloginDialogRunnable implements Runnable
{
	ReloginDialogRunnable(final MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		final String s = activity.getString(R.string.credentials_changed_relogin_message);
		final String s2 = activity.getString(R.string.credentials_changed_relogin_title);
		final ReloginConfirmListener reloginConfirmListener = new ReloginConfirmListener(this);
		activity.dialog = DialogHelper.createDialogWithCallback(activity, s2, s, activity.getString(R.string.ok), reloginConfirmListener);
		// The dialog is made non-cancelable, so the user cannot skip it with back and has to press
		// OK.
		activity.dialog.setCancelable(false);
		DialogHelper.showDialog(activity, activity.dialog);
	}

	final MainActivity activity;
}
