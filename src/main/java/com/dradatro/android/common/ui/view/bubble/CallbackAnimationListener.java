/*
 * Turns an animation's end into a Handler.Callback call; start and repeat events do nothing.
 */
package com.dradatro.android.common.ui.view.bubble;

import android.os.Handler;
import android.view.animation.Animation;

/**
 * Animation listener that notifies a handler callback once the animation has finished.
 */
final class CallbackAnimationListener implements Animation.AnimationListener
{
    final Handler.Callback callback;

    CallbackAnimationListener(final Handler.Callback callback)
    {
        this.callback = callback;
    }

    @Override
    public final void onAnimationStart(final Animation animation)
    {

    }

    @Override
    public final void onAnimationEnd(final Animation animation)
    {
        // The message is always null, so the callback must not read its argument;
        // BubbleMessageCallback ignores it.
        callback.handleMessage(null);
    }

    @Override
    public final void onAnimationRepeat(final Animation animation)
    {

    }
}
