/*
 * Cancel button of a training day dialog in TrainingDayChooseActivity. It selects no day and only
 * passes the builder back to DialogHelper.showBuilderDialog.
 */
package com.dradatro.android.pushup.activities;

import com.dradatro.android.common.ui.layout.ButtonCallback;
import com.dradatro.android.common.ui.layout.DialogBuilder;
import com.dradatro.android.common.ui.layout.DialogHelper;

final class TrainingDayCancelListener implements ButtonCallback
{
	TrainingDayCancelListener(final TrainingDayChooseActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogBuilder dialogBuilder)
	{
		// This matches the confirm action's last step, without the day selection.
		DialogHelper.showBuilderDialog(this.activity, dialogBuilder);
	}

	final TrainingDayChooseActivity activity;
}
