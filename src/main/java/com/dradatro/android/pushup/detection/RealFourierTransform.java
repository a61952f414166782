/*
 * Provides the two in-place lifting steps of a pairwise difference/average transform over the
 * first length entries, with evens in the front half and odds in the back.
 */
package com.dradatro.android.pushup.detection;

public final class RealFourierTransform extends FourierTransform {
    @Override // com.dradatro.android.pushup.detection.FourierTransform
    public final void forwardTransform(float[] data, int length, boolean forward) {
        // forward stores odd minus even in the back half, and otherwise adds the even value back.
        // The pair (2,6) becomes (2,4) and back again.
        int half = length / 2;
        for (int index = 0; index < half; index++) {
            float value = data[index];
            int pairIndex = index + half;
            if (forward) {
                data[pairIndex] = data[pairIndex] - value;
            } else {
                data[pairIndex] = data[pairIndex] + value;
            }
        }
    }

    @Override // com.dradatro.android.pushup.detection.FourierTransform
    public final void inverseTransform(float[] data, int length, boolean forward) {
        // forward turns the front half into pair means using half the stored difference, so (2,4)
        // becomes (4,4). Otherwise it subtracts that half to recover the even value.
        int half = length / 2;
        for (int index = 0; index < half; index++) {
            float value = data[index + half] / 2.0f;
            if (forward) {
                data[index] = data[index] + value;
            } else {
                data[index] = data[index] - value;
            }
        }
    }
}
