/*
 * Single-method callback that reaches a bubble through BubbleBuilder.setListener and setup.
 */
package com.dradatro.android.common.ui.view.bubble;

public interface BubbleListener
{
    void onBubbleClick();
}
