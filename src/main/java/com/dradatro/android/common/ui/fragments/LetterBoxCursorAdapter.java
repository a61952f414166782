/*
 * Binds cursor rows to list items that show a title both as text and inside a LetterBox coloured
 * from an integer array resource. The adapter starts without a cursor, so rows appear only once
 * one is supplied through the usual CursorAdapter methods.
 */
package com.dradatro.android.common.ui.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.support.v4.widget.ResourceCursorAdapter;
import android.view.View;
import android.widget.TextView;

import com.dradatro.android.common.DimenIds;
import com.dradatro.android.common.Ids;
import com.dradatro.android.common.Layouts;
import com.dradatro.android.common.ui.view.LetterBox;

final class LetterBoxCursorAdapter extends ResourceCursorAdapter {
    private final int[] letterBoxColors;

    public LetterBoxCursorAdapter(Context context) {
        // Flags 0 registers no content observer and turns off automatic requery.
        super(context, Layouts.letterBoxListItem, null, 0);
        Resources resources = context.getResources();
        this.letterBoxColors = resources.getIntArray(DimenIds.letterBoxColors);
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        LetterBoxViewHolder viewHolder = (LetterBoxViewHolder) view.getTag();
        // Freshly inflated rows carry no tag, so the holder is built once per row view and reused
        // whenever that view is bound again.
        if (viewHolder == null) {
            viewHolder = new LetterBoxViewHolder();
            viewHolder.letterBox = (LetterBox) view.findViewById(Ids.letterBox);
            viewHolder.letterBox.setLetterBoxColors(letterBoxColors);
            viewHolder.titleView = (TextView) view.findViewById(Ids.letterBoxTitle);
            view.setTag(viewHolder);
        }

        // The cursor's projection must put the title at column index 1.
        final String title = cursor.getString(1);
        viewHolder.titleView.setText(title);
        viewHolder.letterBox.setText(title);
    }
}
