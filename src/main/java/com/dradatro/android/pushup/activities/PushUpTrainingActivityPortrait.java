package com.dradatro.android.pushup.activities;

/**
 * The training session screen, declared in the manifest with portrait orientation
 * (FormatUtils.startTrainingMode picks it by flavor_training_record_orientation).
 */
public class PushUpTrainingActivityPortrait extends PushUpTrainingActivity {
}
