package com.dradatro.android.pushup.fragments;

/**
 * Rotate the container to make the Record visible
 *
 */
final class RecordFlipRunnable implements Runnable {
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
    RecordFlipRunnable(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Same flip as for motivation; onResume sets the record texts before posting it.
        fragment.rotateContainer(0, true);
    }
}
