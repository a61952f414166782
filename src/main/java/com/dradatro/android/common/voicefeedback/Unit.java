/*
 * Lists the measured quantities that a spoken number can refer to.
 */
package com.dradatro.android.common.voicefeedback;

public enum Unit {
	HOURS, MINUTES, SECONDS, KILOMETER, MILES, CALORIES, HEARTRATE, PACE, SPEED
}
