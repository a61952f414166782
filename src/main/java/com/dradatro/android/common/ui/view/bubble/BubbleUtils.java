/*
 * Declares a final class with no members.
 */
package com.dradatro.android.common.ui.view.bubble;

public final class BubbleUtils
{
    
}
