/*
 * Supplies the dialog's ListView with DialogItem rows. Each row shows its text, an icon when
 * iconRes is non-zero, and the selected color for the selected item when highlighting is on.
 * selectItem marks one item selected, refreshes the list and passes the position to the
 * ItemSelectionListener. Enabled state is kept per item, so rows can be disabled one at a time.
 */
package com.dradatro.android.common.ui.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatro.android.common.Colors;
import com.dradatro.android.common.Ids;
import com.dradatro.android.common.Layouts;

import java.util.List;

/**
 * Adapter that supplies items and layouting for all the items in the popup.
 */
public final class ItemAdapter extends ArrayAdapter<DialogItem>
{
    private final static int itemLayout = Layouts.dialogItem;

    private ItemSelectionListener listener;
    private boolean highlightSelected = false;
    private boolean centered = false;

    /**
     * Color resource ids, resolved through Resources.getColor each time a row is built.
     */
    private int normalColor = Colors.normalTextColor;
    private int selectedColor = Colors.selectedTextColor;

    public ItemAdapter(final Context context,
                       final List<DialogItem> items)
    {
        super(context, itemLayout, items);
    }

    public final void setListener(final ItemSelectionListener listener)
    {
        this.listener = listener;
    }

    public final void setHighlightSelected(final boolean highlight)
    {
        this.highlightSelected = highlight;
    }

    public final void setCenteredText(final boolean centered)
    {
        this.centered = centered;
    }

    @Override
    public final boolean areAllItemsEnabled()
    {
        // Returning false makes ListView ask isEnabled for each position.
        return false;
    }

    @Override
    public final boolean isEnabled(final int position)
    {
        return getItem(position).enabled;
    }

    /**
     * Clears every other item's flag, so at most one item is selected. A position outside 0 to
     * count-1 clears them all, and when a listener is set, getItem then throws.
     */
    public final void selectItem(final int position)
    {
        for(int i = 0; i < getCount(); ++i)
        {
            getItem(i).selected = (i == position);
        }
        // Rows are refreshed before the listener runs, so the highlight color already matches the
        // new selection.
        notifyDataSetChanged();
        if(listener != null)
        {
            final Object tag = getItem(position).tag;
            getItem(position);
            listener.onItemSelected(position);
        }
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent)
    {
        // convertView is not reused: each call inflates a new row, so no row carries state from an
        // earlier item.
        final ViewGroup newView = (ViewGroup)LayoutInflater.from(getContext()).inflate(itemLayout, parent, false);
        final DialogItem item = getItem(position);

        final TextView text = (TextView)newView.findViewById(Ids.itemText);
        final ImageView icon = (ImageView)newView.findViewById(Ids.itemIcon);

        text.setText(getItem(position).text);
        final int iconRes = getItem(position).iconRes;
        if(iconRes != 0)
        {
            icon.setImageResource(iconRes);
            icon.setVisibility(View.VISIBLE);
        }
        else
        {
            icon.setVisibility(View.GONE);
        }

        // Every row gets the normal color first, so only the selected item ends up with the
        // selected color.
        text.setTextColor(parent.getContext().getResources().getColor(normalColor));
        if(highlightSelected && item.selected)
        {
            text.setTextColor(parent.getContext().getResources().getColor(selectedColor));
        }

        // ListDialog turns centering on exactly when the dialog is full width.
        if(centered)
        {
            text.setGravity(Gravity.CENTER);
        }

        return newView;
    }
}
