/*
 * Counts one motion each time the absolute value on one sensor axis swings past one threshold and
 * then past the other. Subclasses choose the axis, both thresholds and the direction. The detector
 * starts disarmed, so the first count needs a pass over the re-arming threshold before the firing
 * one.
 */
package com.dradatro.android.pushup.detection;

public abstract class AxisThresholdDetector extends MotionDetector {

	private boolean armed;

	public AxisThresholdDetector(MotionType type) {
		super(type, 0f, 0f, 1f, 4, 0.1f, 4);
	}

	@Override
	public final void onSensorData(float[] data) {
		float value;
		switch (getAxis()) {
		case X:
			value = data[0];
			break;
		case Y:
			value = data[1];
			break;
		default:
			value = data[2];
			break;
		}

		float v = Math.abs(value);
		boolean trigger = this.armed && (isInverted() ? v < this.getLowThreshold() : v > this.getHighThreshold());
		if (trigger) {
			getType();
			notifyMotionDetected();
			// Disarming after each count means a value held beyond the firing threshold counts
			// only once until it returns past the re-arming threshold.
			this.armed = false;
		}
		if (isInverted() ? v > this.getHighThreshold() : v < this.getLowThreshold()) {
			this.armed = true;
		}
	}

	protected boolean isInverted() {
		return false;
	}

	protected abstract float getHighThreshold();

	protected abstract float getLowThreshold();

	protected abstract Axis getAxis();
}
