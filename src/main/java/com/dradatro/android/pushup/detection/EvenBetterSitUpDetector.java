/*
 * Counts sit-ups from orientation angles rather than the base class sample pipeline.
 * onOrientationData maps pitch and roll to one angle and adds up increasing and decreasing runs of
 * that angle. It notifies listeners when an increasing run of at least 18 degrees follows a
 * decreasing run of at least 18 degrees, or is the first run. Counts are at least 300 ms apart,
 * and all state lives in instance fields.
 */
package com.dradatro.android.pushup.detection;

public final class EvenBetterSitUpDetector extends MotionDetector {

    private boolean decreasing;
    private boolean motionCounted;
    private double decreaseSum;
    private double increaseSum;
    private double lastAngle;
    private long lastMotionTime;
    private boolean firstMotion;
    private boolean decreaseReached;

    private EvenBetterSitUpDetector(MotionType motionType) {
        super(motionType, 0.0f, 0.0f, 1.0f, 4, 0.1f, 4);
        this.decreasing = false;
        this.motionCounted = false;
        this.decreaseSum = 0.0d;
        this.increaseSum = 0.0d;
        this.lastAngle = 0.0d;
        this.lastMotionTime = 0L;
        this.firstMotion = true;
        this.decreaseReached = false;
    }

    public EvenBetterSitUpDetector() {
        this(MotionType.EVEN_BETTER_SIT_UP);
    }

    public final void onOrientationData(float[] values) {
        double pitch = values[1];
        double roll = values[2];
        // Only readings with |pitch| at most 20 or at least 160 are used. At exactly 20 or 160,
        // the raw roll is kept unchanged.
        if (!(Math.abs(pitch) < 160.0d) || !(Math.abs(pitch) > 20.0d)) {
            double angle = roll;
            if (Math.abs(pitch) > 160.0d) {
                angle += 90.0d;
            } else if (Math.abs(pitch) < 20.0d) {
                angle = 270.0d - angle;
            }
            double delta = angle - this.lastAngle;
            // Changes of 2 or less leave lastAngle alone, so slow drift builds up until it differs
            // from the stored angle by more than 2.
            if (Math.abs(delta) > 2.0d) {
                // jumps larger than 30 degrees only update the reference angle
                if ((delta > 30.0d) || (delta < -30.0d)) {
                    this.lastAngle = angle;
                    return;
                }
                // The check uses the direction of the previous step. For example, after a settled
                // angle, five +5 steps raise increaseSum to 5, 10, 15 and 20 over the first four,
                // and the fifth step triggers the count, since the first motion needs no decrease.
                if (!this.decreasing && !this.motionCounted && Math.abs(this.increaseSum) >= 18.0d && (this.firstMotion || Math.abs(this.decreaseSum) >= 18.0d)) {
                    this.firstMotion = false;
                    long elapsed = System.currentTimeMillis() - this.lastMotionTime;
                    if (this.lastMotionTime == 0 || elapsed >= 300) {
                        this.lastMotionTime = System.currentTimeMillis();
                        getType();
                        notifyMotionDetected();
                        this.motionCounted = true;
                        this.decreaseReached = false;
                    }
                }
                // A reversal clears the sum for the new direction. Once decreaseReached is set, a
                // new decrease keeps the old sum, so a downward run broken by a small rise still
                // counts as one run.
                if (delta > 0.0d && this.decreasing) {
                    this.motionCounted = false;
                    this.increaseSum = 0.0d;
                } else if (delta < 0.0d && !this.decreasing && !this.decreaseReached) {
                    this.motionCounted = false;
                    this.decreaseSum = 0.0d;
                }
                this.decreasing = delta < 0.0d;
                if (this.decreasing) {
                    this.decreaseSum += delta;
                    if (Math.abs(this.decreaseSum) > 18.0d) {
                        this.decreaseReached = true;
                    }
                } else {
                    this.increaseSum += delta;
                }
                this.lastAngle = angle;
            }
        }
    }
}
