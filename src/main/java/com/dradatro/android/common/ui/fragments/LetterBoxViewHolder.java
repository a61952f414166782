package com.dradatro.android.common.ui.fragments;

import android.widget.TextView;

import com.dradatro.android.common.ui.view.LetterBox;

/**
 * Holds the views of a single item of {@link LetterBoxCursorAdapter}.
 */
public final class LetterBoxViewHolder {
    /**
     * Filled once by LetterBoxCursorAdapter.bindView and then reused through the view tag.
     */
    LetterBox letterBox;
    TextView titleView;
}
