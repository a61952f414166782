/*
 * Counts a repetition when more than 225 ms of below-gravity accelerometer magnitude is followed
 * by over 450 ms of above-gravity readings, without using the base class pipeline. The constructor
 * re-arms and clears fallDuration and lastTimestamp but leaves riseDuration as it is.
 */
package com.dradatro.android.pushup.detection;

/**
 * Uses the same algorithm and thresholds as BetterPullUpDetector for BETTER_SQUAT, but keeps
 * separate static state.
 */
public final class PullUpDetectorVariant extends MotionDetector {

    private static long lastTimestamp;
    private static long fallDuration;
    private static int riseDuration;
    /**
     * Cleared after a notification. It is set again by a dip at or below gravity during a rise, or
     * by a rise that found too little fall.
     */
    private static boolean armed;

    public PullUpDetectorVariant() {
        this(MotionType.BETTER_SQUAT);
    }

    private PullUpDetectorVariant(MotionType motionType) {
        super(motionType, 0.0f, 0.0f, 1.0f, 4, 0.1f, 4);
        armed = true;
        fallDuration = 0L;
        lastTimestamp = 0L;
    }

    @Override // com.dradatro.android.pushup.detection.MotionDetector
    public final void onSensorData(float[] values) {
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = currentTimeMillis - lastTimestamp;
        // Any gap over 120 ms, including the first call, is treated as 0 ms, so stale timestamps
        // add no duration.
        if (elapsed > 120) {
            elapsed = 0;
        }
        lastTimestamp = currentTimeMillis;
        double horizontal = Math.sqrt((values[0] * values[0]) + (values[1] * values[1]));
        // magnitude of the acceleration minus standard gravity
        double acceleration = Math.sqrt((horizontal * horizontal) + (values[2] * values[2])) - 9.8066501617431641d;
        if (fallDuration != 0) {
            if (acceleration >= -0.2d) {
                if (fallDuration > 0) {
                    fallDuration -= elapsed;
                }
            } else {
                fallDuration += elapsed;
                riseDuration = 0;
            }
        } else if (acceleration < -0.6d) {
            fallDuration = elapsed;
            riseDuration = 0;
        }
        // A dip during a rise takes twice its duration back from both counters, so a 20 ms dip
        // removes 40 from riseDuration.
        if (acceleration <= 0.0d) {
            if (riseDuration > 0) {
                fallDuration -= 2 * elapsed;
                riseDuration -= (int) (elapsed * 2);
                armed = true;
                return;
            }
            return;
        }
        // Rises that begin before 226 ms of fall has built up reset everything and never count.
        if (fallDuration <= 225) {
            fallDuration = 0L;
            riseDuration = 0;
            armed = true;
            return;
        }
        riseDuration += (int) elapsed;
        fallDuration += elapsed;
        // Readings above 3.0 count double toward the 450 ms rise.
        if (acceleration > 3.0d) {
            riseDuration += (int) elapsed;
        }
        if (armed && riseDuration > 450) {
            armed = false;
            fallDuration = 0L;
            getType();
            notifyMotionDetected();
        }
    }
}
