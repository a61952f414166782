/*
 * Chains animations on one view: when the observed animation ends, it starts a stored follow-up
 * animation on that view.
 */
package com.dradatro.android.common.ui.view.bubble;

import android.view.View;
import android.view.animation.Animation;

/**
 * Animation listener that starts a follow-up animation on a view once the observed animation ends.
 */
final class RestartAnimationListener implements Animation.AnimationListener
{
    final View view;
    final Animation animation;

    RestartAnimationListener(final View view,
                             final Animation animation)
    {
        this.view = view;
        this.animation = animation;
    }

    @Override
    public final void onAnimationStart(final Animation animation)
    {

    }

    @Override
    public final void onAnimationEnd(final Animation animation)
    {
        // this.animation is the stored follow-up; the parameter of the same name is the animation
        // that just ended.
        view.startAnimation(this.animation);
    }

    @Override
    public final void onAnimationRepeat(final Animation animation)
    {

    }
}
