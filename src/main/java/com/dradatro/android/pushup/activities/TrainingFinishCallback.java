/*
 * Exits an aborted training from the leave dialog: after handing the builder to DialogHelper, it
 * discards the session, opens the main screen and finishes the training screen.
 */
package com.dradatro.android.pushup.activities;

import android.support.v4.app.TaskStackBuilder;

import com.dradatro.android.common.ui.layout.ButtonCallback;
import com.dradatro.android.common.ui.layout.DialogBuilder;
import com.dradatro.android.common.ui.layout.DialogHelper;
import com.dradatro.android.pushup.helpers.FormatUtils;

/**
 * "Exit" in the leave dialog: the training is aborted and the user goes home.
 */
final class TrainingFinishCallback implements ButtonCallback
{
	final PushUpTrainingActivity activity;


	TrainingFinishCallback(PushUpTrainingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogBuilder builder)
	{
		DialogHelper.showBuilderDialog(activity, builder);
		// discardSession stores the totals flagged as aborted only when a session row exists, and
		// fires SessionAbortedEvent either way.
		activity.discardSession();
		TaskStackBuilder.create(activity.getApplicationContext()).addNextIntent(FormatUtils.createMainIntent(activity.getApplicationContext())).startActivities();
		activity.finish();
	}
}
