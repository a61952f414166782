package com.dradatro.android.pushup.detection;

public final class SimpleSitUpDetector extends AxisThresholdDetector {

	public SimpleSitUpDetector() {
		super(MotionType.SIMPLE_SIT_UP);
	}

	@Override
	protected final float getHighThreshold() {
		// The high threshold of 6 is less than the low threshold of 9. Arming needs |Z| < 9, and
		// firing needs |Z| > 6.
		return 6;
	}

	@Override
	protected final float getLowThreshold() {
		return 9;
	}

	@Override
	protected final Axis getAxis() {
		return Axis.Z;
	}
}
