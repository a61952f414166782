/*
 * Base for the in-place pairwise transform that MotionDetector.update runs level by level over
 * power-of-two lengths. bitReverse separates each level's entries by index parity before the
 * forward steps, and unBitReverse restores the order after the inverse steps.
 */
package com.dradatro.android.pushup.detection;

public abstract class FourierTransform {
    /**
     * Moves even-indexed entries to the front half and odd ones to the back, each in order, using
     * shrinking passes of adjacent swaps. For length 8 the order becomes 0,2,4,6,1,3,5,7.
     */
    public static void bitReverse(float[] data, int length) {
        int last = length - 1;
        int start = 1;
        int end = last;
        while (start < end) {
            int currentStart = start;
            int currentEnd = end;
            for (int index = start; index < currentEnd; index += 2) {
                float value = data[index];
                data[index] = data[index + 1];
                data[index + 1] = value;
            }
            start = currentStart + 1;
            end = currentEnd - 1;
        }
    }

    /**
     * Undoes bitReverse: the same pairwise swaps, run from the innermost pass outward. For
     * example, [a,c,b,d] becomes [a,b,c,d] again.
     */
    public static void unBitReverse(float[] data, int length) {
        int start = 1;
        int end = length - 1;
        // Walks start and end inward to the bounds of bitReverse's last pass, for example 3 and 5
        // for length 8.
        while (start + 1 < end - 1) {
            start++;
            end--;
        }
        while (start >= 1) {
            for (int index = start; index < end; index += 2) {
                float value = data[index];
                data[index] = data[index + 1];
                data[index + 1] = value;
            }
            start--;
            end++;
        }
    }

    /**
     * Called with forward true while decomposing and false while rebuilding.
     */
    public abstract void forwardTransform(float[] data, int length, boolean forward);

    public abstract void inverseTransform(float[] data, int length, boolean forward);
}
