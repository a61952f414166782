/*
 * Names the three sensor axes, which AxisThresholdDetector reads from data indexes 0, 1 and 2.
 */
package com.dradatro.android.pushup.detection;

public enum Axis {
	X,
	Y,
	Z
}
