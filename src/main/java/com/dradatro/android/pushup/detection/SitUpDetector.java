package com.dradatro.android.pushup.detection;

import android.util.FloatMath;

public final class SitUpDetector extends MotionDetector {

	final float angleThreshold = 0.3f;

	public SitUpDetector() {
		super(MotionType.SIT_UP, 0f, 0f, 1f, 4, 0.1f, 4);
	}

	@Override
	public final void onSensorData(float[] data) {		
		// Tilt is |atan(-x / sqrt(y² + z²))| in radians, rounded to a quarter. For x=5, y=0, z=5:
		// atan(1) ≈ 0.785, and 0.785 × 4 rounds to 3, giving 0.75.
		float angle = (float) (Math.round(Math.abs(Math.atan(-data[0] / FloatMath.sqrt((data[1] * data[1]) + (data[2] * data[2])))) * 4.0) / 4.0);
		addSample(angle);
	}

	@Override
	protected final void update() {
		copyRotated(samples, this.bufferSize - this.bufferIndex, workBuffer, this.bufferSize);
		computeSegments(workBuffer);
		detectMotion();
	}

	@Override
	protected final void detectMotion() {
		// search from the current peak position for the first band where the energy rises above the threshold
			lastMotionSegment = Math.max(--lastMotionSegment, 0);
		
		int nbins = bufferSize / segmentSize;
		for (int i = lastMotionSegment + 1; i < nbins - 1; i++) {
			// Fires on the first band-to-band rise across 0.3. At most one motion is reported per
			// call.
			if (segments[i] < angleThreshold && segments[i + 1] >= angleThreshold) {
				// ensure we are still after the minimum motion interval
				double elapsedTimeSinceLastPeak = (sampleRate > 0) ? (segmentSize * 1000.0) * (i - lastMotionSegment) / (double) sampleRate	: 0;
				if (sampleRate == 0 || elapsedTimeSinceLastPeak > minMotionInterval) {
					lastMotionSegment = i;
					notifyMotionDetected();
					return;
				}
			}
		}
	}
}
