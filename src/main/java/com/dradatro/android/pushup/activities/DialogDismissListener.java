package com.dradatro.android.pushup.activities;

import com.dradatro.android.common.ui.layout.ButtonCallback;
import com.dradatro.android.common.ui.layout.DialogBuilder;
import com.dradatro.android.common.ui.layout.DialogHelper;

/**
 * Closes the dialog first, then calls access$3300 on the activity.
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
		MainActivity.access$3300(this.activity);
	}

	final MainActivity activity;
}
