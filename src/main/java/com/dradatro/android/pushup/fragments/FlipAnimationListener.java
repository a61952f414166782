package com.dradatro.android.pushup.fragments;

import android.view.animation.Animation;

/**
 * Animation listener (flip if to the front and contrary)
 *
 */
final class FlipAnimationListener implements Animation.AnimationListener {
    /**
     * Reference to the parent fragment
     */
    final MainFragment fragment;

    /**
     * Passed on to the second half of the flip
     */
    private final boolean showOnEnd;

    /**
     * Constructor
     *
     * @param fragment
     *            Reference to the parent fragment
     * @param showOnEnd
     *            Passed on to the second half of the flip
     */
    FlipAnimationListener(MainFragment fragment, boolean showOnEnd) {
        this.fragment = fragment;
        this.showOnEnd = showOnEnd;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    /**
     * The first half always ends at 90 degrees; showOnEnd is only forwarded to FlipRunnable, which
     * runs the second half.
     */
    @Override
    public final void onAnimationEnd(Animation animation) {
        // Post a new runnable that will start the animation for the
        // second half of the flip
        fragment.container.post(new FlipRunnable(fragment, showOnEnd));
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
