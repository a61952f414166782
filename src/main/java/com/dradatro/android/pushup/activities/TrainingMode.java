/*
 * Modes a session can run in: TRAINING or RECORD.
 */
package com.dradatro.android.pushup.activities;

public enum TrainingMode
{
	TRAINING,
	RECORD
}
