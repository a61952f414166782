/*
 * Draws a translucent white disc behind its image: onDraw paints the circle first and then lets
 * ImageView draw the icon on top, shrunk to fit inside where needed.
 */
package com.dradatro.android.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An icon drawn centred on a filled circle.
 */
public class CircledIcon extends ImageView {

	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircledIcon(final Context context) {
		this(context, null);
	}

	public CircledIcon(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		circlePaint.setColor(0x33FFFFFF);
		setScaleType(ScaleType.CENTER_INSIDE);
	}

	public void setIconResId(final int resId) {
		setImageResource(resId);
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		// The radius is half the shorter side, so on a non-square view the circle touches the
		// short edges and stays centred.
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, circlePaint);
		super.onDraw(canvas);
	}
}
