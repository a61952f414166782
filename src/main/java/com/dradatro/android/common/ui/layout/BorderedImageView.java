/*
 * Draws the image as usual, then strokes a rectangle around the view's edge with a paint 2 dp
 * wide. setBorderColor changes the colour and redraws.
 */
package com.dradatro.android.common.ui.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image with a border drawn over its edge in the border colour (white unless set).
 */
public class BorderedImageView extends ImageView {

	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BorderedImageView(final Context context) {
		this(context, null);
	}

	public BorderedImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		borderPaint.setStyle(Paint.Style.STROKE);
		// Converts 2 dp to pixels, so on a screen of density 2 the stroke is 4 px wide.
		borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
		borderPaint.setColor(Color.WHITE);
	}

	public void setBorderColor(final int color) {
		borderPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		// A stroke is centred on its path, so insetting by half the width keeps the whole border
		// inside the view. A 4 px stroke is drawn on a rectangle 2 px in from each edge.
		final float inset = borderPaint.getStrokeWidth() / 2;
		canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, borderPaint);
	}
}
