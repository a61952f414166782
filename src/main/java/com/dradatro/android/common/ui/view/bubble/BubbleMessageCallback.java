/*
 * Adapts Handler.Callback to a bubble: any message, including the null one
 * CallbackAnimationListener sends, calls onHideAnimationEnd and is reported as handled.
 */
package com.dradatro.android.common.ui.view.bubble;

import android.os.Handler;
import android.os.Message;

final class BubbleMessageCallback implements Handler.Callback
{
    final BubbleView bubble;

    BubbleMessageCallback(final BubbleView bubble)
    {
        this.bubble = bubble;
    }

    @Override
    public final boolean handleMessage(final Message msg)
    {
        bubble.onHideAnimationEnd();
        return true;
    }
}
