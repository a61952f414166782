/*
 * Runnable that, when run, asks the stored bubble to detach the stored view, so the detach can run
 * later than the code that creates it.
 */
package com.dradatro.android.common.ui.view.bubble;

import android.view.View;

final class HideViewRunnable implements Runnable
{
    final BubbleView bubble;
    final View view;

    HideViewRunnable(final BubbleView bubble,
                     final View view)
    {
        this.bubble = bubble;
        this.view = view;
    }

    @Override
    public final void run()
    {
        bubble.detach(view);
    }
}
