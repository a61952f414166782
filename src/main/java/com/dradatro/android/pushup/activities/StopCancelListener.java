/*
 * Cancel handler of the stop dialog: it resumes what the dialog interrupted, then passes the
 * builder to DialogHelper.showBuilderDialog.
 */
package com.dradatro.android.pushup.activities;

import com.dradatro.android.common.ui.layout.ButtonCallback;
import com.dradatro.android.common.ui.layout.DialogBuilder;
import com.dradatro.android.common.ui.layout.DialogHelper;

final class StopCancelListener implements ButtonCallback
{
	final PushUpRecordActivity activity;


	StopCancelListener(PushUpRecordActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogBuilder builder)
	{
		// restart counting!
		if (activity.isCountdown) {
			activity.stopCountdown();
			activity.startCountdown();
		}
		// restart the set detection timeout
		else if (activity.targetCount < 0) {
			activity.handler.sendEmptyMessageDelayed(0, 7000L);
		}

		DialogHelper.showBuilderDialog(activity, builder);
	}
}
