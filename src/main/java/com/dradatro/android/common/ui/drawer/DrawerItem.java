/*
 * A drawer row set up through public fields for icon, title, badge, fragment and colors.
 * createView draws the row from the adapter's selected position and colors. createFragment builds
 * the fragment named by fragmentClassName with fragmentArguments. DrawerSeparator instances take a
 * separate branch that draws a plain colored strip instead.
 */
package com.dradatro.android.common.ui.drawer;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.dradatro.android.common.Ids;
import com.dradatro.android.common.Layouts;
import com.dradatro.android.common.view.ColoredImageView;

public class DrawerItem implements DrawerEntry {

	public int iconResource;
	public int titleResource;
	public int badgeCount;
	public String fragmentClassName;
	public Bundle fragmentArguments;
	public boolean doColorFill;
	/**
	 * 0 means the adapter's colors are used; any other value is used directly as the color of
	 * unselected rows.
	 */
	public int colorMode;
	public int navigationId;

	public DrawerItem() {
		this.iconResource = 0;
		this.titleResource = 0;
		this.badgeCount = 0;
		this.doColorFill = true;
		this.colorMode = 0;
		this.navigationId = 0;
	}

	@Override
	public final View createView(int position, View convertView, ViewGroup parent, DrawerAdapter adapter) {
		boolean selected = adapter.getSelectedPosition() == position;
		View drawerItemView = null;

		// Separators always get a fresh, untagged view; -1 is MATCH_PARENT for the width, and the
		// height is the adapter's separator height.
		if (this instanceof DrawerSeparator) {
			drawerItemView = new View(parent.getContext());
			drawerItemView.setLayoutParams(new AbsListView.LayoutParams(-1, adapter.getSeparatorHeight()));
			drawerItemView.setBackgroundColor(adapter.getSeparatorColor());
		} else {
			DrawerItemViewHolder itemViewHolder = null;
			// A recycled separator view carries no tag, so this check inflates a new item view
			// instead of casting a null holder.
			if (convertView == null || convertView.getTag() == null) {
				drawerItemView = LayoutInflater.from(parent.getContext()).inflate(Layouts.drawerItem, parent,
						false);
				itemViewHolder = new DrawerItemViewHolder();
				itemViewHolder.rootView = drawerItemView;
				itemViewHolder.selectionIndicator = drawerItemView.findViewById(Ids.drawerItemSelectionIndicator);
				itemViewHolder.iconView = (ColoredImageView) drawerItemView
						.findViewById(Ids.drawerItemIcon);
				itemViewHolder.titleView = (TextView) drawerItemView
						.findViewById(Ids.drawerItemTitle);
				itemViewHolder.badgeView = (TextView) drawerItemView
						.findViewById(Ids.drawerItemBadge);
				drawerItemView.setTag(itemViewHolder);
			} else {
				drawerItemView = convertView;
				itemViewHolder = (DrawerItemViewHolder) convertView.getTag();
			}

			// Example with colorMode set to a red color value: when unselected, the icon is filled
			// and the title tinted red; when selected, the icon is filled with the adapter's
			// default color and the title uses its selected color. With colorMode 0, doColorFill
			// decides whether the icon is filled.
			if (selected) {
				if (this.colorMode == 0) {
					itemViewHolder.iconView.setDoColorFill(this.doColorFill);
					itemViewHolder.iconView.setFillColor(adapter.getSelectedColor());
					itemViewHolder.titleView.setTextColor(adapter.getSelectedColor());
				} else {
					itemViewHolder.iconView.setDoColorFill(true);
					itemViewHolder.iconView.setFillColor(adapter.getDefaultColor());
					itemViewHolder.titleView.setTextColor(adapter.getSelectedColor());
				}
			} else {
				if (this.colorMode == 0) {
					itemViewHolder.iconView.setDoColorFill(this.doColorFill);
					itemViewHolder.iconView.setFillColor(adapter.getDefaultColor());
					itemViewHolder.titleView.setTextColor(adapter.getDefaultColor());
				} else {
					itemViewHolder.iconView.setDoColorFill(true);
					itemViewHolder.iconView.setFillColor(this.colorMode);
					itemViewHolder.titleView.setTextColor(this.colorMode);
				}
			}

			// 0, 4 and 8 are View.VISIBLE, INVISIBLE and GONE, so the hidden indicator keeps its
			// space while a zero badge takes none.
			itemViewHolder.selectionIndicator.setVisibility(selected ? 0 : 4);
			itemViewHolder.iconView.setImageResource(this.iconResource);
			itemViewHolder.titleView.setText(this.titleResource);
			itemViewHolder.badgeView.setText(String.valueOf(this.badgeCount));
			itemViewHolder.badgeView.setVisibility(this.badgeCount == 0 ? 8 : 0);
		}

		return drawerItemView;
	}

	@Override
	public final Fragment createFragment(Context context) {
		// Fragment.instantiate creates the fragment by class name, so the name must be a Fragment
		// subclass with a public no-argument constructor.
		return Fragment.instantiate(context, this.fragmentClassName, this.fragmentArguments);
	}

	@Override
	public final String getFragmentClassName() {
		return this.fragmentClassName;
	}

	@Override
	public final int getNavigationId() {
		return this.navigationId;
	}
}
