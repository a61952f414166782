/*
 * Called by notifyMotionDetected once per counted motion, with no arguments.
 */
package com.dradatro.android.pushup.detection;

public interface MotionListener {
    void onMotionDetected();
}
