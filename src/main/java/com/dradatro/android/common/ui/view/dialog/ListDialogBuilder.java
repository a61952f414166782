/*
 * Collects the context, anchor, listener and highlight setting in package-visible fields that
 * ListDialog's constructor reads. Each build creates a new ListDialog from the current values.
 */
package com.dradatro.android.common.ui.view.dialog;

import android.content.Context;
import android.view.View;

public final class ListDialogBuilder
{
    Context context;
    boolean fullWidth = false;
    boolean highlightSelected = false;
    View anchorView;
    ItemSelectionListener listener;

    public ListDialogBuilder(final Context context)
    {
        this.context = context;
    }

    /**
     * Must be set before the dialog is shown, because AnchoredDialog.show reads this view's screen
     * position.
     */
    public final ListDialogBuilder setAnchorView(final View view)
    {
        anchorView = view;
        return this;
    }

    public final ListDialogBuilder setListener(final ItemSelectionListener listener)
    {
        this.listener = listener;
        return this;
    }

    public final ListDialogBuilder enableHighlight()
    {
        highlightSelected = true;
        return this;
    }

    public final ListDialog build()
    {
        return new ListDialog(this);
    }
}
