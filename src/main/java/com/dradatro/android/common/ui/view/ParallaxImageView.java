package com.dradatro.android.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Background of the login screen. It follows the pager at a quarter of its horizontal scroll and
 * moves up by the vertical offset.
 */
public class ParallaxImageView extends ImageView {

	private float offsetY;

	public ParallaxImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOffsetX(float offsetX) {
		setTranslationX(offsetX / 4f);
	}

	public void setOffsetY(float offsetY) {
		this.offsetY = offsetY;
		setTranslationY(-offsetY);
	}

	public float getOffsetY() {
		return offsetY;
	}
}
