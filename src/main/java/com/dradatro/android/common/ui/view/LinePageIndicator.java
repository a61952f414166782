/*
 * Draws one line per adapter page across the padded width and highlights the line of currentPage.
 * setViewPager registers this view as the pager's page-change listener, so the caller's own
 * listener has to go through setOnPageChangeListener. Each of the three callbacks is forwarded to
 * that listener, and onPageSelected also moves the highlight and redraws.
 */
package com.dradatro.android.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of short lines, one per page of a ViewPager, the current page's line highlighted. It
 * takes the pager's page-change listener and passes every call on to the listener set with
 * setOnPageChangeListener.
 */
public class LinePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private final Paint paintUnselected = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint paintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float gapWidth;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int currentPage;

	public LinePageIndicator(final Context context) {
		this(context, null);
	}

	public LinePageIndicator(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		final float density = context.getResources().getDisplayMetrics().density;
		gapWidth = 4 * density;
		paintUnselected.setColor(0x88FFFFFF);
		paintUnselected.setStrokeWidth(2 * density);
		paintSelected.setColor(Color.WHITE);
		paintSelected.setStrokeWidth(2 * density);
	}

	public void setViewPager(final ViewPager pager) {
		viewPager = pager;
		// This replaces any listener the pager had before; currentPage starts at the pager's
		// current item so the highlight is right before the first page change.
		viewPager.setOnPageChangeListener(this);
		currentPage = viewPager.getCurrentItem();
		invalidate();
	}

	public void setOnPageChangeListener(final ViewPager.OnPageChangeListener pageChangeListener) {
		listener = pageChangeListener;
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until a pager with an adapter is set, and an empty adapter draws
		// nothing, which keeps the division below from dividing by zero.
		if (viewPager == null || viewPager.getAdapter() == null) {
			return;
		}
		final int count = viewPager.getAdapter().getCount();
		if (count == 0) {
			return;
		}
		// The lines share the space left over after count - 1 gaps. E.g. width 100 px, no padding,
		// density 2 (gap 8 px) and 4 pages give (100 - 24) / 4 = 19 px per line.
		final float lineWidth = (getWidth() - getPaddingLeft() - getPaddingRight() - gapWidth * (count - 1)) / count;
		final float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			final float x = getPaddingLeft() + i * (lineWidth + gapWidth);
			canvas.drawLine(x, y, x + lineWidth, y, i == currentPage ? paintSelected : paintUnselected);
		}
	}

	@Override
	public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(final int position) {
		// Only a selection moves the highlight; scroll progress leaves it where it is.
		currentPage = position;
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(final int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
