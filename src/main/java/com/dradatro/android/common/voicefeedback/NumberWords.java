/*
 * Defines the base for the language number converters, which turn a value into a list of tokens to
 * be spoken, and gives each instance the short-feedback setting.
 */
package com.dradatro.android.common.voicefeedback;

import com.dradatro.android.common.util.BooleanHolder;
import com.dradatro.android.common.util.binding.ObservableValue;
import com.dradatro.android.common.viewmodel.ViewModel;

import java.util.List;

public abstract class NumberWords {
	/**
	 * This is read from the view model singleton when a subclass is constructed, so the settings
	 * must be available before any converter is created.
	 */
	ObservableValue<Boolean> shortFeedbackEnabled = ViewModel.getInstance().getSettingsViewModel().getVoiceFeedbackSettings().shortFeedback;

	public abstract List<String> toWords(double pickupNumber, Gender gender, int precision, Unit u, BooleanHolder isSpokenFinished);
}
