/*
 * OK action of the credentials-changed dialog. It dismisses the dialog, opens the login screen
 * from the parent runnable's activity and finishes that activity.
 */
package com.dradatro.android.pushup.activities;

import android.content.Intent;

import com.dradatro.android.common.ui.layout.DialogActionListener;
import com.dradatro.android.common.ui.layout.DialogBuilder;

final class ReloginConfirmListener implements DialogActionListener
{
	ReloginConfirmListener(final ReloginDialogRunnable parent)
	{
		this.parent = parent;
	}

	@Override
	public final void onAction(final DialogBuilder dialogBuilder)
	{
		dialogBuilder.dismiss();
		final Intent intent = new Intent(this.parent.activity, FitnessAppLoginActivity.class);
		this.parent.activity.startActivity(intent);
		// Finishing after startActivity takes the main screen out of the back stack, so the user
		// must log in before returning to it.
		this.parent.activity.finish();
	}

	final ReloginDialogRunnable parent;
}
