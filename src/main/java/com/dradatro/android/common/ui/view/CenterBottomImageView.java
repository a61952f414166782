/*
 * Crops its drawable like a centre crop but pinned to the bottom. updateMatrix takes the larger of
 * the width and height ratios so the picture covers the padded area, then shifts it so the
 * overflow is split between left and right and all vertical overflow lies above the top edge. The
 * matrix is rebuilt when the frame changes and when a new drawable is set, since either can arrive
 * first.
 */
package com.dradatro.android.common.ui.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Scales its image to cover the whole view, centred horizontally and held at the bottom edge, so
 * what does not fit is cut off at the sides and the top.
 */
public class CenterBottomImageView extends ImageView {

	public CenterBottomImageView(final Context context) {
		this(context, null);
	}

	public CenterBottomImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		// The MATRIX scale type makes the view draw with the matrix set in updateMatrix instead of
		// scaling the image itself.
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	protected boolean setFrame(final int l, final int t, final int r, final int b) {
		final boolean changed = super.setFrame(l, t, r, b);
		updateMatrix();
		return changed;
	}

	@Override
	public void setImageDrawable(final Drawable drawable) {
		super.setImageDrawable(drawable);
		updateMatrix();
	}

	/**
	 * Returns early until there is a drawable with a known size and the view has a size; the next
	 * setFrame or setImageDrawable call tries again.
	 */
	private void updateMatrix() {
		final Drawable drawable = getDrawable();
		final int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		final int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		if (drawable == null || viewWidth <= 0 || viewHeight <= 0
				|| drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			return;
		}
		// E.g. a 200x100 view and a 100x100 picture give ratios 2 and 1, so the scale is 2 and the
		// picture becomes 200x200.
		final float scale = Math.max((float) viewWidth / drawable.getIntrinsicWidth(),
				(float) viewHeight / drawable.getIntrinsicHeight());
		final Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		// Continuing the example, the x shift is (200 - 200) / 2 = 0 and the y shift is 100 - 200
		// = -100, so the top half is cut off and the bottom edges line up.
		matrix.postTranslate((viewWidth - drawable.getIntrinsicWidth() * scale) / 2f,
				viewHeight - drawable.getIntrinsicHeight() * scale);
		setImageMatrix(matrix);
	}
}
