/*
 * Click handler for one stage button in the stage chooser. A stage whose id passes
 * FormatUtils.isModeAvailable is activated and the chooser finishes; otherwise a link based on the
 * app name is opened and the chooser stays open. How the stage is activated depends on whether the
 * chooser was started for a result.
 */
package com.dradatro.android.pushup.activities;

import android.view.View;

import com.dradatro.android.common.util.DradatroUtils;
import com.dradatro.android.pushup.helpers.FormatUtils;
import com.dradatro.android.pushup.pro.AppConfigAccessor;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

final class StageClickListener implements View.OnClickListener
{
	public StageClickListener(final StageChooseActivity activity, final int stage, final int stageId)
	{
		this.activity = activity;
		this.stage = stage;
		this.stageId = stageId;
	}

	@Override
	public final void onClick(final View view)
	{
		if (FormatUtils.isModeAvailable(this.stageId))
		{
			// With no calling activity, the stage starts at day 1, stageChosen is set and the main
			// screen is opened.
			if (this.activity.getCallingActivity() == null)
			{
				this.activity.stageManager.activateStageDay(this.activity.currentStage, this.stage, 1);
				PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().stageChosen.set(true);
				this.activity.startActivity(FormatUtils.createMainIntent(this.activity.getApplicationContext()));
			}
			else
			{
				// -1 is Activity.RESULT_OK, which tells the caller that a stage was picked.
				this.activity.setResult(-1);
				// Keep the current day when going back to an earlier or the same stage
				if (this.stage <= this.activity.stageManager.getActiveStageId())
				{
					this.activity.stageManager.activateStageDay(this.activity.currentStage, this.stage, this.activity.stageManager.getActiveStageDay().getDayNr());
				}
				else
				{
					// Moving to a higher stage clears stageUpgraded and starts that stage at day
					// 1. For example, with active stage 2, tapping stage 3 comes here, while
					// tapping stage 2 keeps the current day.
					PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().stageUpgraded.set(false);
					this.activity.stageManager.activateStageDay(this.activity.currentStage, this.stage, 1);
				}
			}
			// Both branches finish the chooser after activating a stage.
			this.activity.finish();
			return;
		}
		DradatroUtils.openUrl(this.activity, AppConfigAccessor.getInstance().getAppName());
	}

	/**
	 * stage is passed to activateStageDay and compared with the active stage id, while stageId
	 * only decides availability.
	 */
	private int stageId;
	private int stage;
	final StageChooseActivity activity;
}
