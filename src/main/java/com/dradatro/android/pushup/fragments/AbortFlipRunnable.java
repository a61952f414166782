package com.dradatro.android.pushup.fragments;

/**
 * Rotate the container so the user get informed about the abort of training
 *
 */
final class AbortFlipRunnable implements Runnable {
    /**
     * The parent fragment
     */
    final MainFragment fragment;

    /**
     * Constructor
     *
     * @param fragment
     *            The parent fragment
     */
    AbortFlipRunnable(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Same flip as the others; onResume sets the cancel texts before posting it.
        fragment.rotateContainer(0, true);
    }
}
