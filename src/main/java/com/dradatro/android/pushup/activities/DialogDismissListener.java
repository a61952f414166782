package com.dradatro.android.pushup.activities;

import com.dradatro.android.common.ui.layout.ButtonCallback;
import com.dradatro.android.common.ui.layout.DialogBuilder;
import com.dradatro.android.common.ui.layout.DialogHelper;

/**
 * Decline button of the notification prompt: closes the dialog, then shows how to turn the reminder on later.
 */
final class DialogDismissListener implements ButtonCallback
{
	DialogDismissListener(final MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogBuilder dialogBuilder)
	{
		DialogHelper.dismissDialog(this.activity, dialogBuilder.getDialog());
		MainActivity.showNotificationEnabledDialog(this.activity);
	}

	final MainActivity activity;
}
