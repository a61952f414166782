/*
 * Feeds the owning CrossPromoFragment's promo list into a grid, one CardGridItem per CardItem,
 * showing each item's title and icon resources.
 */
package com.dradatro.android.common.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dradatro.android.common.ui.layout.CardGridItem;

public final class CardGridAdapter extends BaseAdapter {
    final CrossPromoFragment owner;

    public CardGridAdapter(CrossPromoFragment owner) {
        this.owner = owner;
    }

    @Override
    public final int getCount() {
        // Caps the grid at maxItems: with 5 promos and maxItems 3 the grid shows 3 cards, and with
        // 2 promos it shows 2.
        return Math.min(owner.promos.size(), owner.maxItems);
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CardGridItem card;

        if (convertView == null) {
            card = new CardGridItem(owner.getActivity());
        } else {
            // Recycled views come from this adapter, so they are CardGridItems and are refilled
            // below.
            card = (CardGridItem) convertView;
        }

        CardItem item = owner.promos.get(position);
        card.setText(item.getTitleRes());
        card.setImageRessource(item.getIconRes());

        return card;
    }
}
