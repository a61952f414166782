/*
 * Counts pull-ups on the Y axis, arming when the absolute reading falls below 6.80665 and counting
 * when it rises above 12.80665.
 */
package com.dradatro.android.pushup.detection;

public final class SimplePullUpDetector extends AxisThresholdDetector {

	public SimplePullUpDetector() {
		super(MotionType.SIMPLE_PULL_UP);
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
		return Axis.Y;
	}
}
