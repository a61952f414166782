/*
 * Sets up threshold counting on the Z axis in the normal direction: a dip below the low threshold
 * followed by a rise above the high threshold gives one count.
 */
package com.dradatro.android.pushup.detection;

public final class SimpleSitUpDetector extends AxisThresholdDetector {

	public SimpleSitUpDetector() {
		super(MotionType.SIMPLE_SIT_UP);
	}

	@Override
	protected final float getHighThreshold() {
		// Arms when |Z| drops below 6 and fires above 9.
		return 9;
	}

	@Override
	protected final float getLowThreshold() {
		return 6;
	}

	@Override
	protected final Axis getAxis() {
		return Axis.Z;
	}
}
