/*
 * Plain MotionDetector for squats with no overrides; it differs from SitUpDetector's constructor
 * call only in the first three float arguments.
 */
package com.dradatro.android.pushup.detection;

public final class SquatDetector extends MotionDetector {

	public SquatDetector() {
		super(MotionType.SQUAT, 1f, 0f, 0f, 4, 0.1f, 4);
	}
}
