/*
 * Caches the views of one inflated drawer item and is stored as its tag, so recycled rows skip the
 * findViewById lookups.
 */
package com.dradatro.android.common.ui.drawer;

import android.view.View;
import android.widget.TextView;

import com.dradatro.android.common.view.ColoredImageView;

final class DrawerItemViewHolder {
	View rootView;
	View selectionIndicator;
	ColoredImageView iconView;
	TextView titleView;
	TextView badgeView;
}
