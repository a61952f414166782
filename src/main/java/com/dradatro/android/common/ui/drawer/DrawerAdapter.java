/*
 * Backs the navigation drawer list. It keeps an ordered list of DrawerEntry rows, and each entry
 * builds its own row view. The adapter passes itself to each entry so the entry can read the
 * selected position, the colors and the separator height. setItems replaces the rows and
 * setSelectedPosition moves the highlight, and both ask the list to redraw.
 */
package com.dradatro.android.common.ui.drawer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public final class DrawerAdapter extends BaseAdapter {

	/**
	 * A private list filled by setItems, so later changes to the caller's list do not show here
	 * until setItems is called again.
	 */
	private final List<DrawerEntry> items = new ArrayList<DrawerEntry>();

	/**
	 * Starts at 0, so the first row is drawn as selected until setSelectedPosition is called.
	 */
	private int selectedPosition;
	private int defaultColor;
	private int selectedColor;
	private int separatorColor;
	private int separatorHeight;

	public DrawerAdapter(int defaultColor, int selectedColor, int separatorColor, int separatorHeight) {
		this.defaultColor = defaultColor;
		this.selectedColor = selectedColor;
		this.separatorColor = separatorColor;
		this.separatorHeight = separatorHeight;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		return this.items.get(position).createView(position, convertView, parent, this);
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		// Positions past the end give null instead of throwing, but a negative position still
		// throws from the list.
		return position >= this.items.size() ? null : this.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final boolean isEnabled(int position) {
		// Separator rows cannot be clicked or selected.
		return !(this.items.get(position) instanceof DrawerSeparator);
	}

	public final void setItems(List<DrawerEntry> items) {
		this.items.clear();
		this.items.addAll(items);

		notifyDataSetChanged();
		notifyDataSetChanged();
	}

	public final int getSelectedPosition() {
		return this.selectedPosition;
	}

	public final void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}

	public final int getDefaultColor() {
		return this.defaultColor;
	}

	public final int getSelectedColor() {
		return this.selectedColor;
	}

	public final int getSeparatorColor() {
		return this.separatorColor;
	}

	public final int getSeparatorHeight() {
		return this.separatorHeight;
	}
}
