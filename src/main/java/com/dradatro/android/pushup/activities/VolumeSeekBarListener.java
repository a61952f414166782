/*
 * Stores the seek bar's progress as the voice feedback volume.
 */
package com.dradatro.android.pushup.activities;

import android.widget.SeekBar;

import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

final class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
    final PushUpActivity activity;


    VolumeSeekBarListener(PushUpActivity activity)
    {
        this.activity = activity;
    }

	/**
	 * Progress changes are ignored here; the volume is saved once, in onStopTrackingTouch when the
	 * user lets go, so dragging does not write on every step.
	 */
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar)
	{
		PushUpViewModel.getInstance().getSettingsViewModel().getVoiceFeedbackSettings().volume.set(seekBar.getProgress());
	}

}
