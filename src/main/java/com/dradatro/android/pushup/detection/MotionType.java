/*
 * Lists the exercises PushUpModule can start; each value selects both the sensors registered and
 * the detector class built.
 */
package com.dradatro.android.pushup.detection;

public enum MotionType {
	SIT_UP,
	BETTER_SIT_UP,
	EVEN_BETTER_SIT_UP,
	PUSH_UP,
	PULL_UP,
	SQUAT,
	SIMPLE_SIT_UP,
	SIMPLE_PULL_UP,
	SIMPLE_SQUAT,
	BETTER_PULL_UP,
	BETTER_SQUAT
}
