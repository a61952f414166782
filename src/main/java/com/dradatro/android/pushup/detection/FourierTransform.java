package com.dradatro.android.pushup.detection;

public abstract class FourierTransform {
    /**
     * Moves even-indexed values to the front and odd-indexed values to the back, each in order.
     * For example, [a,b,c,d] becomes [a,c,b,d]. Length 2 or less is unchanged.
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

    public abstract void forwardTransform(float[] data, int length, boolean forward);

    public abstract void inverseTransform(float[] data, int length, boolean forward);
}
