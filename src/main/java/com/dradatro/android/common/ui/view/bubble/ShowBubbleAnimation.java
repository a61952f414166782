/*
 * Runs a bubble's entrance. The arrow and content become visible, and the content fades in while
 * rising by 7.5% of its own height over 500 ms. When that set ends, RestartAnimationListener
 * starts an endless bob on the content that moves it from the raised spot back down and up again,
 * 750 ms each way. The arrow appears at once without animation.
 */
package com.dradatro.android.common.ui.view.bubble;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

final class ShowBubbleAnimation implements Runnable
{
    final BubbleView bubble;

    ShowBubbleAnimation(final BubbleView bubble)
    {
        this.bubble = bubble;
    }

    @Override
    public final void run()
    {
        final Context context = bubble.getContext();
        final View arrow = bubble.arrow;
        final View content = bubble.content;
        final float arrowOffsetX = bubble.offsetX;
        final float arrowOffsetY = bubble.offsetY;
        // Passing true makes both child animations use the set's linear interpolator, and
        // setDuration on the set gives both the same 500 ms.
        final AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(new LinearInterpolator());
        animationSet.addAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
        // Only Y moves: from 0 to -0.075 of the content's height, for example 0 to -15 px for a
        // 200 px tall view.
        animationSet.addAnimation(new TranslateAnimation(android.view.animation.Animation.ABSOLUTE, 0,
                                                         android.view.animation.Animation.ABSOLUTE, 0,
                                                         android.view.animation.Animation.RELATIVE_TO_SELF, 0,
                                                         android.view.animation.Animation.RELATIVE_TO_SELF,
                                                         -0.075f));
        animationSet.setDuration(500);

        // Starts at -0.075, where the entrance set ended, so the hand-off has no jump: a 200 px
        // view bobs between 15 px up and its resting place.
        final Animation translateMoveAnimation = new TranslateAnimation(
            android.view.animation.Animation.ABSOLUTE, 0,
            android.view.animation.Animation.ABSOLUTE, 0,
            android.view.animation.Animation.RELATIVE_TO_SELF,
            -0.075f,
            android.view.animation.Animation.RELATIVE_TO_SELF, 0);
        translateMoveAnimation.setInterpolator(new LinearInterpolator());
        translateMoveAnimation.setDuration(750);
        // -1 is Animation.INFINITE; with REVERSE every second pass runs from 0 back up to -0.075,
        // so the bob lasts until the content's animation is replaced or cleared.
        translateMoveAnimation.setRepeatCount(-1);
        translateMoveAnimation.setRepeatMode(android.view.animation.Animation.REVERSE);

        animationSet.setAnimationListener(new RestartAnimationListener(content, translateMoveAnimation));
        // Both views are made visible before the animation starts, so the fade-in is drawn from
        // its first frame.
        arrow.setVisibility(View.VISIBLE);
        content.setVisibility(View.VISIBLE);
        content.startAnimation(animationSet);
    }
}
