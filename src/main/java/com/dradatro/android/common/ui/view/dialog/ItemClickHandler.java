/*
 * Forwards a list click to its dialog: it dismisses the dialog, then selects the clicked position
 * through the dialog's adapter, which calls the selection listener. The listener therefore runs
 * after the dialog is closed. Negative positions are ignored.
 */
package com.dradatro.android.common.ui.view.dialog;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickHandler implements AdapterView.OnItemClickListener
{
    final AnchoredDialog dialog;

    ItemClickHandler(final AnchoredDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent,
                                  final View view,
                                  final int position,
                                  final long id)
    {
        if(position >= 0)
        {
            dialog.dismiss();
            dialog.adapter.selectItem(position);
        }
    }
}
