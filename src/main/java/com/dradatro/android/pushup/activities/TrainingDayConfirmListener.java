/*
 * Confirm action of the training day dialog. It selects the stored StageDay by its id in the
 * activity, clears the oldTrainingPlan setting and passes the builder to showBuilderDialog.
 */
package com.dradatro.android.pushup.activities;

import com.dradatro.android.common.ui.layout.DialogActionListener;
import com.dradatro.android.common.ui.layout.DialogBuilder;
import com.dradatro.android.common.ui.layout.DialogHelper;
import com.dradatro.android.pushup.model.StageDay;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

final class TrainingDayConfirmListener implements DialogActionListener
{
	TrainingDayConfirmListener(final TrainingDayChooseActivity activity, final StageDay stageDay)
	{
		this.activity = activity;
		this.trainingDay = stageDay;
	}

	@Override
	public final void onAction(final DialogBuilder dialogBuilder)
	{
		// The StageDay is fixed when the listener is built, so each dialog confirms the day it was
		// created for.
		this.activity.selectTrainingDay(this.trainingDay.getId());
		// The flag is cleared on each confirmed choice, after the day is selected.
		PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().oldTrainingPlan.set(false);
		DialogHelper.showBuilderDialog(this.activity, dialogBuilder);
	}

	final TrainingDayChooseActivity activity;
	final StageDay trainingDay;
}
