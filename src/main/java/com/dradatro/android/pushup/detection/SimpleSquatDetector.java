/*
 * Inverted threshold counting on the X axis: arming happens when the absolute reading rises above
 * 12.80665, and the count comes when it then drops below 6.80665.
 */
package com.dradatro.android.pushup.detection;

public final class SimpleSquatDetector extends AxisThresholdDetector {

	public SimpleSquatDetector() {
		super(MotionType.SIMPLE_SQUAT);
	}

	@Override
	protected final float getHighThreshold() {
		return 12.80665f;
	}

	@Override
	protected final float getLowThreshold() {
		return 6.80665f;
	}

	@Override
	protected final Axis getAxis() {
		return Axis.X;
	}

	@Override
	protected final boolean isInverted() {
		return true;
	}
}
