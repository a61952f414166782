/*
 * Pull-up detector running the base pipeline on the Y axis only, with threshold 0.06.
 */
package com.dradatro.android.pushup.detection;

public final class PullUpDetector extends MotionDetector {
    public PullUpDetector() {
        super(MotionType.PULL_UP, 0.0f, 1.0f, 0.0f, 4, 0.06f, 4);
    }
}
