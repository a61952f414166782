/*
 * Builds an anchored list dialog from a ListDialogBuilder. The ItemAdapter and the AnchoredDialog
 * share the items list, so addItem changes reach the list through notifyDataSetChanged. The object
 * registers itself as the dialog's dismiss listener so it can clear its showing flag.
 */
package com.dradatro.android.common.ui.view.dialog;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list dialog anchored to a specific view.
 */
public final class ListDialog implements DialogInterface.OnDismissListener
{
    private ItemAdapter adapter;
    private AnchoredDialog dialog;
    private DialogInterface.OnDismissListener dismissListener;
    private boolean showing = false;
    private List<DialogItem> items = new ArrayList<DialogItem>();

    /**
     * Package-private; ListDialogBuilder.build calls it.
     */
    ListDialog(final ListDialogBuilder builder)
    {
        adapter = new ItemAdapter(builder.context, items);
        adapter.setListener(builder.listener);
        adapter.setHighlightSelected(builder.highlightSelected);
        // Full-width dialogs center their text; other dialogs keep the row layout's own gravity.
        adapter.setCenteredText(builder.fullWidth);
        dialog = new AnchoredDialog(builder.context, builder.anchorView, builder.fullWidth, adapter);
        dialog.setOnDismissListener(this);
    }

    public final void show()
    {
        showing = true;
        dialog.show();
    }

    public final void addItem(final CharSequence text)
    {
        // Each item gets Boolean.FALSE as its tag; the selection is reported by position, not by
        // tag.
        items.add(new DialogItem(text, false));
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onDismiss(final DialogInterface dialog)
    {
        showing = false;
        if(dismissListener != null)
        {
            dismissListener.onDismiss(dialog);
        }
    }
}
