package com.dradatro.android.pushup.activities;

/**
 * The record session screen, declared in the manifest with landscape orientation
 * (FormatUtils.startTrainingMode picks it by flavor_training_record_orientation).
 */
public class PushUpRecordActivityLandscape extends PushUpRecordActivity {
}
