package com.dradatro.android.pushup.fragments;

import android.view.View;

/**
 * Click the given view after a while
 *
 */
final class DelayedClickRunnable implements Runnable {
    /**
     * The parent fragment
     */
    final MainFragment fragment;

    /**
     * The view to be clicked
     */
    final View v;

    /**
     * Constructor
     *
     * @param fragment
     *            The parent fragment
     * @param v
     *            The view to be clicked
     */
    DelayedClickRunnable(MainFragment fragment, View v) {
        this.fragment = fragment;
        this.v = v;
    }

    @Override
    public final void run() {
        // Calls onClick directly, so the panel flips back only if still visible; other view ids do
        // nothing.
        fragment.onClick(v);
    }
}
