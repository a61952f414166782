/*
 * Mutable list entry with display text, a tag, an optional icon resource (0 means none) and the
 * selected and enabled flags that ItemAdapter reads.
 */
package com.dradatro.android.common.ui.view.dialog;

public final class DialogItem
{
    public final String text;
    public Object tag;
    public int iconRes;
    public boolean selected = false;
    public boolean enabled = true;

    public DialogItem(final CharSequence text,
                      final Object tag)
    {
        // The text is copied with toString, so a null text throws here.
        this.text = text.toString();
        this.tag = tag;
        this.selected = false;
    }

    @Override
    public final String toString()
    {
        return text;
    }
}
