/*
 * Collects a bubble's width, height and click listener, then creates a BubbleView from them.
 * Setters keep values in fields, and build passes those values to setup on a fresh view.
 */
package com.dradatro.android.common.ui.view.bubble;

import android.content.Context;

public final class BubbleBuilder
{
    private int width;
    private int height;
    private final Context context;
    private BubbleListener listener;

    public BubbleBuilder(final Context context)
    {
        this.context = context;
    }

    public final BubbleBuilder setWidth(final int width)
    {
        this.width = width;
        return this;
    }

    public final BubbleBuilder setHeight(final int height)
    {
        this.height = height;
        return this;
    }

    public final void setListener(final BubbleListener listener)
    {
        this.listener = listener;
    }

    /**
     * Each call creates a new BubbleView from the values stored so far; a size never set stays 0
     * and a listener never set stays null.
     */
    public final BubbleView build()
    {
        final BubbleView bubble = new BubbleView(context);
        bubble.setup(width, height, listener);
        return bubble;
    }
}
