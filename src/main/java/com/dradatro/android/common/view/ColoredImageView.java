package com.dradatro.android.common.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image that can be filled with one colour: with colour fill on, every drawn pixel of the image
 * takes the fill colour (its alpha stays).
 */
public class ColoredImageView extends ImageView {

	private boolean doColorFill;
	private int fillColor;

	public ColoredImageView(final Context context) {
		super(context);
	}

	public ColoredImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDoColorFill(final boolean doColorFill) {
		this.doColorFill = doColorFill;
		updateFilter();
	}

	public void setFillColor(final int fillColor) {
		this.fillColor = fillColor;
		updateFilter();
	}

	private void updateFilter() {
		if (doColorFill) {
			setColorFilter(fillColor, PorterDuff.Mode.SRC_IN);
		} else {
			clearColorFilter();
		}
	}
}
