/*
 * Drives the repeating nudge of the welcome image: each message starts the fragment's animator,
 * drops any queued message and posts the next one 4500 ms later, so the loop runs until the
 * fragment's handler is cleared.
 */
package com.dradatro.android.common.ui.fragments;

import android.os.Handler;
import android.os.Message;

final class AnimationHandler extends Handler
{
    final WelcomeAnimatedFragment fragment;

    AnimationHandler(WelcomeAnimatedFragment fragment)
    {
        this.fragment = fragment;
    }

    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        fragment.animator.start();
        fragment.handler.removeMessages(0);
        fragment.handler.sendEmptyMessageDelayed(0, 4500L);
    }
}
