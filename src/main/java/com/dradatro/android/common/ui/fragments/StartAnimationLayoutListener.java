/*
 * Starts the welcome image's entry animation once the page has been laid out and its width is
 * known.
 */
package com.dradatro.android.common.ui.fragments;

import android.view.View;
import android.view.animation.OvershootInterpolator;

final class StartAnimationLayoutListener
    implements android.view.ViewTreeObserver.OnGlobalLayoutListener
{
    final WelcomeAnimatedFragment owner;
    final View view;

    StartAnimationLayoutListener(WelcomeAnimatedFragment fragment, View view1)
    {
        owner = fragment;
        view = view1;
    }

    public final void onGlobalLayout()
    {
        // Unregisters itself first, so the entry animation runs only on the first layout pass.
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // The image starts half its width to the right and invisible: a 300 px wide image starts
        // 150 px over. After 2 s it slides in and fades to full over 1 s with overshoot.
        owner.imageView.setTranslationX(owner.imageView.getWidth() >> 1);
        owner.imageView.setAlpha(0.0F);
        owner.imageView.animate().translationX(0.0F).alpha(1.0F).setStartDelay(2000L).setDuration(1000L).setInterpolator(new OvershootInterpolator()).start();
    }
}
