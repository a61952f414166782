/*
 * Counts a repetition from the raw accelerometer magnitude with a timing state machine, not the
 * base class filter pipeline. A stretch of below-gravity readings builds up fallDuration, and
 * above-gravity readings that follow build up riseDuration. Once riseDuration passes 450 ms while
 * armed, listeners are notified. All timing state is static, so every instance shares it, and each
 * new instance resets all of it except riseDuration.
 */
package com.dradatro.android.pushup.detection;

public final class BetterPullUpDetector extends MotionDetector {

    private static long lastTimestamp;
    private static long fallDuration;
    private static int riseDuration;
    private static boolean armed;

    public BetterPullUpDetector() {
        this(MotionType.BETTER_PULL_UP);
    }

    private BetterPullUpDetector(MotionType motionType) {
        super(motionType, 0.0f, 0.0f, 1.0f, 4, 0.1f, 4);
        armed = true;
        fallDuration = 0L;
        lastTimestamp = 0L;
    }

    @Override // com.dradatro.android.pushup.detection.MotionDetector
    public final void onSensorData(float[] values) {
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = currentTimeMillis - lastTimestamp;
        // Gaps above 120 ms count as 0, so a pause in sensor delivery adds no time. This includes
        // the first call after construction, when lastTimestamp is 0.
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
        if (acceleration <= 0.0d) {
            if (riseDuration > 0) {
                fallDuration -= 2 * elapsed;
                riseDuration -= (int) (elapsed * 2);
                armed = true;
                return;
            }
            return;
        }
        // A rise without at least 226 ms of accumulated fall clears every counter instead of
        // counting. For example, 11 calls 20 ms apart give only 220 ms.
        if (fallDuration <= 225) {
            fallDuration = 0L;
            riseDuration = 0;
            armed = true;
            return;
        }
        riseDuration += (int) elapsed;
        fallDuration += elapsed;
        // Readings above 3.0 add the elapsed time twice. At 20 ms per call, 12 strong readings
        // (480 ms) pass 450 instead of 23 normal ones.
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
