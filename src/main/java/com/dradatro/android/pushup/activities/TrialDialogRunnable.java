package com.dradatro.android.pushup.activities;

import com.dradatro.android.common.ui.layout.DialogHelper;
import com.dradatro.android.pushup.progf.R;

/**
 * Tells the user, on the UI thread, that the startup login was refused with HTTP 402: the account
 * needs the paid version.
 */
final class TrialDialogRunnable implements Runnable
{
	TrialDialogRunnable(final MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		DialogHelper.showDialog(activity, DialogHelper.createDialogFromResources(activity, R.string.login_error_title,
				R.string.login_error_payment_required, R.string.ok));
	}

	final MainActivity activity;
}
