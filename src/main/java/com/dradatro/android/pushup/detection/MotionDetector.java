/*
 * Turns a stream of scalar samples into repetition events. onSensorData reduces each reading to a
 * weighted axis average in units of g and feeds addSample. addSample fills a 128-entry ring buffer
 * and runs update every updateInterval samples. update denoises the buffer with a multi-level
 * pairwise difference/average transform, zeroing small coefficients and averaging over shifted
 * copies. computeSegments then reduces the result to block means, and detectMotion scans those for
 * sign changes, notifying listeners at most once per update.
 */
package com.dradatro.android.pushup.detection;

import com.dradatro.android.common.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public abstract class MotionDetector {
    /**
     * Used to turn segment counts into milliseconds. It stays 0 until setDefaultSampleRate sets
     * 50, and 0 disables the time-gap check.
     */
    protected int sampleRate;
    protected float lastSample;
    protected boolean filtering;
    protected float filteredValue;
    protected int bufferIndex;
    /**
     * Index in segments of the last counted motion, moved down by one on each update.
     */
    protected int lastMotionSegment;
    protected MotionType type;
    protected int bufferSize;
    protected float weightX;
    protected float weightY;
    protected float weightZ;
    protected int updateInterval;
    protected float baseThreshold;
    protected float threshold;
    protected int segmentSize;
    protected long minMotionInterval;
    protected float[] samples;
    protected float[] workBuffer;
    protected float[] averaged;
    protected float[] shifted;
    protected float[] segments;
    protected List<MotionListener> listeners;
    protected FourierTransform transform;

    public MotionDetector(MotionType type, float weightX, float weightY, float weightZ, int updateInterval, float threshold, int segmentSize) {
        this.type = type;
        // 128 is a power of two, which the halving transform loops rely on. segmentSize must
        // divide it.
        this.bufferSize = 128;
        this.weightX = weightX;
        this.weightY = weightY;
        this.weightZ = weightZ;
        this.updateInterval = updateInterval;
        this.baseThreshold = threshold;
        this.threshold = threshold;
        this.segmentSize = segmentSize;
        this.minMotionInterval = 500L;
        this.samples = new float[this.bufferSize];
        this.workBuffer = new float[this.bufferSize];
        this.averaged = new float[this.bufferSize];
        this.shifted = new float[this.bufferSize];
        this.segments = new float[this.bufferSize / this.segmentSize];
        this.listeners = new ArrayList<>();
        this.transform = new RealFourierTransform();
    }

    public final MotionType getType() {
        return this.type;
    }

    public final void setFiltering(boolean filtering) {
        this.filtering = filtering;
    }

    public final void setDefaultSampleRate() {
        this.sampleRate = 50;
    }

    public final void addSample(float sample) {
        if (!Float.isNaN(sample)) {
            if (this.filtering) {
                float delta = sample - this.lastSample;
                float previous = this.filteredValue;
                // Stores the change from the previous raw sample, plus the gap between the running
                // filtered value and the entry one slot back. While filtering stays on those two
                // match, so raw 1.0 then 1.3 stores 0.3.
                this.filteredValue = delta - this.samples[(this.bufferIndex - 1 + this.bufferSize) % this.bufferSize] + previous;
                this.samples[this.bufferIndex] = this.filteredValue;
                this.lastSample = sample;
            } else {
                this.samples[this.bufferIndex] = sample;
            }
            this.bufferIndex = (this.bufferIndex + 1) % this.bufferSize;
            // With updateInterval 4, an update runs after every fourth sample, when the new index
            // is 4, 8, … or 0.
            if (this.bufferIndex % this.updateInterval == 0) {
                update();
            }
        }
    }

    public void onSensorData(float[] values) {
        // Divides the caller's array in place, so the caller sees the values in g afterward.
        values[0] = values[0] / 9.80665f;
        values[1] = values[1] / 9.80665f;
        values[2] = values[2] / 9.80665f;
        double weighted = (values[0] * this.weightX) + (values[1] * this.weightY) + (values[2] * this.weightZ);
        float weightSum = this.weightX + this.weightY + this.weightZ;
        // All-zero weights, as PushUpDetector passes, mean no sample is ever added here.
        if (weightSum != 0.0f) {
            addSample((float) weighted / weightSum);
            Logger.verbose("exampleFitnessApps", "x ,y ,z: " + values[0] + " " + values[1] + " " + values[2]);
        }
    }

    public final void reset() {
        int index = 0;
        this.lastSample = 0.0f;
        this.filteredValue = 0.0f;
        this.lastMotionSegment = 0;
        this.bufferIndex = 0;
        for (; index < this.samples.length; index++) {
            this.samples[index] = 0.0f;
        }
    }

    // copies source into target rotated by the given shift
    protected static void copyRotated(float[] source, int shift, float[] target, int length) {
        // Writes source[i] to target[(i + shift) mod length], and shift must be at least -length.
        // For example, length 4 with shift 1 turns [a,b,c,d] into [d,a,b,c].
        int start = (shift + length) % length;
        int count = (length - start) % length;
        System.arraycopy(source, 0, target, start, count);
        System.arraycopy(source, count, target, 0, length - count);
    }

    protected void update() {
        int index = 0;
        Logger.debug("exampleFitnessApps", "MotionDetector::update");
        for (int i = 0; i < this.averaged.length; i++) {
            this.averaged[i] = 0.0f;
        }
        // Rotating by bufferSize - bufferIndex puts the oldest sample at index 0. For example,
        // bufferIndex 4 gives 124, which moves samples[4] to workBuffer[0].
        int start = this.bufferSize - this.bufferIndex;
        // segmentSize 4 gives 32 passes at offsets 0, 4, … 124. Each pass shifts the data before
        // transforming and shifts it back afterward, so the result is not tied to one pairing of
        // samples.
        int passCount = this.bufferSize / this.segmentSize;
        int passStep = this.bufferSize / passCount;
        for (int pass = 0; pass < passCount; pass++) {
            int offset = pass * passStep;
            copyRotated(this.samples, start + offset, this.workBuffer, this.bufferSize);
            float[] data = this.workBuffer;
            FourierTransform forwardTransform = this.transform;
            // Each level stores odd minus even in the back half of the first length entries and
            // the pair mean in the front half, then repeats on the front half down to length 2.
            for (int length = this.bufferSize; length > 1; length /= 2) {
                FourierTransform.bitReverse(data, length);
                forwardTransform.forwardTransform(data, length, true);
                forwardTransform.inverseTransform(data, length, true);
            }
            for (int i = 0; i < this.bufferSize; i++) {
                // Every coefficient is zeroed when smaller than threshold, including the overall
                // mean left at index 0.
                if (Math.abs(data[i]) < this.threshold) {
                    data[i] = 0.0f;
                }
            }
            FourierTransform inverseTransform = this.transform;
            int size = this.bufferSize;
            for (int length = 2; length <= size; length *= 2) {
                inverseTransform.inverseTransform(data, length, false);
                inverseTransform.forwardTransform(data, length, false);
                FourierTransform.unBitReverse(data, length);
            }
            copyRotated(this.workBuffer, -offset, this.shifted, this.bufferSize);
            for (int i = 0; i < this.bufferSize; i++) {
                this.averaged[i] += this.shifted[i];
            }
        }
        for (; index < this.bufferSize; index++) {
            this.averaged[index] /= (float) passCount;
        }
        computeSegments(this.averaged);
        detectMotion();
    }

    protected final void computeSegments(float[] values) {
        int segment = 0;
        // Block means below 0.01 in magnitude become 0, so noise does not register as a sign.
        for (int start = 0; start < this.bufferSize; start += this.segmentSize) {
            float sum = 0.0f;
            for (int offset = 0; offset < this.segmentSize; offset++) {
                sum += values[start + offset];
            }
            this.segments[segment] = sum / this.segmentSize;
            if (Math.abs(this.segments[segment]) < 0.01f) {
                this.segments[segment] = 0.0f;
            }
            segment++;
        }
    }

    protected void detectMotion() {
        // Each update follows updateInterval new samples. When that equals segmentSize, as each
        // subclass constructor passes, the data moves one segment toward index 0, and decrementing
        // keeps lastMotionSegment on the same moment.
        this.lastMotionSegment--;
        this.lastMotionSegment = Math.max(this.lastMotionSegment, 0);
        int max = Math.max(this.lastMotionSegment - 1, 0);
        float previous = this.segments[max];
        int segmentCount = this.bufferSize / this.segmentSize;
        int segment = this.lastMotionSegment + 1;
        while (segment < segmentCount - 1) {
            float current = this.segments[segment];
            int min = Math.min(segment + 1, this.bufferSize - 1);
            float next = this.segments[min];
            // A motion is either a rise from a negative block, with current or next positive, or a
            // lone positive block between zero and a negative one.
            if (previous < 0.0f && (current > 0.0f || next > 0.0f) || previous == 0.0f && current > 0.0f && next < 0.0f) {
                // This is integer math in milliseconds. At 50 Hz with segmentSize 4, 6 segments
                // give 480 ms and 7 give 560 ms.
                long elapsed = this.sampleRate > 0 ? (long) this.segmentSize * (segment - this.lastMotionSegment) * 1000L / this.sampleRate : 0L;
                // A sampleRate of 0 accepts every crossing. The early return means at most one
                // motion counts per update.
                if (this.sampleRate == 0 || elapsed > this.minMotionInterval) {
                    this.lastMotionSegment = segment;
                    MotionType detectedType = this.type;
                    notifyMotionDetected();
                    return;
                }
            }
            segment++;
            previous = current;
        }
    }

    public final void addListener(MotionListener listener) {
        this.listeners.add(listener);
    }

    public final void removeListener(MotionListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Loops over the listener list directly, so listeners should not add or remove listeners from
     * inside onMotionDetected.
     */
    public final void notifyMotionDetected() {
        Logger.info("exampleFitnessApps", "MotionDetector::motionDetected");
        for (MotionListener listener : this.listeners) {
            listener.onMotionDetected();
        }
    }
}
