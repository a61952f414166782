package com.dradatro.android.pushup.activities;

/**
 * The training session screen, declared in the manifest with landscape orientation
 * (FormatUtils.startTrainingMode picks it by flavor_training_record_orientation).
 */
public class PushUpTrainingActivityLandscape extends PushUpTrainingActivity {
}
