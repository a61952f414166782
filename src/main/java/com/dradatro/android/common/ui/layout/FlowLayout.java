/*
 * Places visible children in rows from left to right, starting a new row when the next child would
 * cross the width inside the padding. onMeasure and onLayout apply the same wrap rule, so the
 * heights added up while measuring match the positions set during layout. Children marked GONE are
 * skipped by both and take no space.
 */
package com.dradatro.android.common.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new row when the next child does not fit the
 * width. The rows are as high as their highest child; the layout is as high as all rows.
 */
public class FlowLayout extends ViewGroup {

	public FlowLayout(final Context context) {
		super(context);
	}

	public FlowLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		final int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		// With an UNSPECIFIED width there is no limit, so every child stays on one row and the
		// measured width is the sum of all child widths.
		final boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
		int x = 0;
		int rowHeight = 0;
		int height = 0;
		int maxWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			// The x > 0 test never wraps the first child of a row, so a child wider than the row
			// still gets a row of its own and no empty row appears. E.g. width 100 and children 60
			// and 50: the second child starts a new row at x 0, and height gains the first row's
			// height.
			if (!unbounded && x > 0 && x + child.getMeasuredWidth() > width) {
				height += rowHeight;
				x = 0;
				rowHeight = 0;
			}
			x += child.getMeasuredWidth();
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
			maxWidth = Math.max(maxWidth, x);
		}
		// Adds the last row, which the loop never closes.
		height += rowHeight;
		setMeasuredDimension(resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
		// The right limit is relative to this view; a child wraps when its right edge would pass r
		// - l less the right padding.
		final int width = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// Same wrap rule as in onMeasure, with rows starting at the left padding instead of 0.
			if (x > getPaddingLeft() && x + child.getMeasuredWidth() > width) {
				y += rowHeight;
				x = getPaddingLeft();
				rowHeight = 0;
			}
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
	}
}
