package com.dradatro.android.pushup.activities;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * Cancelling the leave dialog (back) continues the training like its continue button.
 */
final class TrainingCancelListener implements DialogInterface.OnCancelListener
{
	final PushUpTrainingActivity activity;


	TrainingCancelListener(PushUpTrainingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{
		activity.onLeaveConfirmed((Dialog) dialog);
	}
}
