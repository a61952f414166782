package com.dradatro.android.pushup.activities;

/**
 * The record session screen, declared in the manifest with portrait orientation
 * (FormatUtils.startTrainingMode picks it by flavor_training_record_orientation).
 */
public class PushUpRecordActivityPortrait extends PushUpRecordActivity {
}
