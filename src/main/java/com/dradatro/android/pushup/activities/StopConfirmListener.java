/*
 * Confirm handler of the stop dialog: it first passes the builder to
 * DialogHelper.showBuilderDialog and only then finishes the session.
 */
package com.dradatro.android.pushup.activities;

import com.dradatro.android.common.ui.layout.DialogActionListener;
import com.dradatro.android.common.ui.layout.DialogBuilder;
import com.dradatro.android.common.ui.layout.DialogHelper;

final class StopConfirmListener implements DialogActionListener
{
	final PushUpRecordActivity activity;


	StopConfirmListener(PushUpRecordActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onAction(DialogBuilder builder)
	{
		DialogHelper.showBuilderDialog(activity, builder);
		activity.finishSession();
	}
}
