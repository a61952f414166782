/*
 * Dialog action for MainActivity that works through the PushUpDatabaseHelper held in plan. It
 * reads the active plan and stage ids from that helper, writes the day back, starts training and
 * then hands the builder to showBuilderDialog.
 */
package com.dradatro.android.pushup.activities;

import com.dradatro.android.common.ui.layout.DialogActionListener;
import com.dradatro.android.common.ui.layout.DialogBuilder;
import com.dradatro.android.common.ui.layout.DialogHelper;
import com.dradatro.android.pushup.database.PushUpDatabaseHelper;

final class PlanSelectListener implements DialogActionListener
{
	PlanSelectListener(final MainActivity activity, PushUpDatabaseHelper plan)
	{
		this.activity = activity;
		this.plan = plan;
	}

	@Override
	public final void onAction(final DialogBuilder dialogBuilder)
	{
		// Restarts the active plan's active stage at day 1, then starts the training through the
		// activity.
		this.plan.activateStageDay(this.plan.getActivePlanId(), this.plan.getActiveStageId(), 1);
		// The day is written to the database before startTraining, so the training that starts
		// sees the reset day.
		MainActivity.startTraining(this.activity);
		// The builder is passed on only after training has been started.
		DialogHelper.showBuilderDialog(this.activity, dialogBuilder);
	}

	final MainActivity activity;
	final PushUpDatabaseHelper plan;
}
