package com.dradatro.android.pushup.fragments;

/**
 * Rotate the container to make the Motivation visible
 *
 */
final class MotivationFlipRunnable implements Runnable {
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
    MotivationFlipRunnable(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Posted by onResume with a 1 s delay; angle 0 with showOnEnd true flips the panel to the
        // front.
        fragment.rotateContainer(0, true);
    }
}
