/*
 * Sit-up detector that relies on the base class pipeline, weighting only the Z axis, with
 * threshold 0.1 and four-sample segments.
 */
package com.dradatro.android.pushup.detection;

public final class BetterSitUpDetector extends MotionDetector {

    private static boolean inMotion;
    private static boolean armed;

    public BetterSitUpDetector() {
        this(MotionType.BETTER_SIT_UP);
    }

    private BetterSitUpDetector(MotionType motionType) {
        super(motionType, 0.0f, 0.0f, 1.0f, 4, 0.1f, 4);
        inMotion = false;
        armed = true;
    }
}
