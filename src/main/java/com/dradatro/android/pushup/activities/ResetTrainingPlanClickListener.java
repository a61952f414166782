package com.dradatro.android.pushup.activities;

import android.preference.Preference;

import com.dradatro.android.common.ui.layout.DialogActionListener;
import com.dradatro.android.common.ui.layout.DialogBuilder;
import com.dradatro.android.common.ui.layout.DialogHelper;
import com.dradatro.android.pushup.database.PushUpDatabaseHelper;
import com.dradatro.android.pushup.progf.R;
import com.dradatro.android.pushup.viewmodel.PushUpAppSettings;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

/**
 * The settings entry "resetTrainingPlan": asks first; OK starts the plan again at its first day
 * (the training sessions stay as records) and clears the stage and plan flags. Cancel only closes
 * the dialog.
 */
final class ResetTrainingPlanClickListener implements Preference.OnPreferenceClickListener, DialogActionListener
{
	final SettingsActivity activity;

	ResetTrainingPlanClickListener(final SettingsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceClick(final Preference preference)
	{
		DialogHelper.showDialog(this.activity, DialogHelper.createDialogFromResourcesWithButtons(this.activity,
				R.string.settings_reset_training_plan, R.string.settings_reset_training_plan_message,
				R.string.ok, this, R.string.cancel, null));
		return true;
	}

	@Override
	public final void onAction(final DialogBuilder dialogBuilder)
	{
		PushUpDatabaseHelper.getInstance(this.activity).resetTrainingSessions();
		final PushUpAppSettings appSettings = PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings();
		appSettings.stageUpgraded.set(false);
		appSettings.trainingPlanCompleted.set(false);
		DialogHelper.dismissDialog(this.activity, dialogBuilder.getDialog());
	}
}
