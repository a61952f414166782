/*
 * Push-up detector that skips the sample pipeline and notifies listeners from onAcceleration.
 */
package com.dradatro.android.pushup.detection;

public final class PushUpDetector extends MotionDetector {
    private float triggerThreshold;

    public PushUpDetector(float triggerThreshold) {
        super(MotionType.PUSH_UP, 0.0f, 0.0f, 0.0f, 1, 0.0f, 1);
        this.triggerThreshold = triggerThreshold;
    }

    public final void onAcceleration(float value) {
        // Fires on every call below the threshold, with no debounce. A threshold of 0 turns
        // detection off.
        if (this.triggerThreshold != 0.0f && value < this.triggerThreshold) {
            MotionType motionType = MotionType.PUSH_UP;
            notifyMotionDetected();
        }
    }
}
