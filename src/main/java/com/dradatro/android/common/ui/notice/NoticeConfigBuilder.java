/*
 * Mutable builder for notice appearance and timing, with defaults for a centered, wrap-height
 * banner shown for 3000 ms. build snapshots it into a NoticeConfig and may be called more than
 * once.
 */
package com.dradatro.android.common.ui.notice;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;

@SuppressWarnings("deprecation")
public final class NoticeConfigBuilder {

	int heightRes = 0;
	int duration = 3000;
	int height = ViewGroup.LayoutParams.WRAP_CONTENT;
	int padding = 10;
	int defaultBackgroundColorRes = android.R.color.holo_blue_light;
	int backgroundResId = 0;
	/**
	 * -1 leaves the color unset, so the holo_blue_light default resource applies.
	 */
	int backgroundColor = -1;
	boolean repeatBackground = false;
	int textColorRes = android.R.color.white;
	int paddingRes = 0;
	int gravity = Gravity.CENTER;
	Drawable icon = null;
	/**
	 * Fields without initializers start at 0, which Notice treats as unset.
	 */
	int textSize;
	float shadowRadius;
	float shadowDx;
	float shadowDy;
	int textAppearance;
	int shadowColorRes;
	int inAnimRes = 0;
	int outAnimRes = 0;
	int iconRes = 0;
	ImageView.ScaleType iconScaleType = ImageView.ScaleType.FIT_XY;
	/**
	 * Margins are public and have no setters, so callers assign them directly; they apply to the
	 * outer container.
	 */
	public int marginLeft = 0;
	public int marginRight = 0;
	public int marginTop = 0;
	public int marginBottom = 0;

	public NoticeConfigBuilder() {
		super();
	}

	public NoticeConfigBuilder setDuration(final int duration) {
		this.duration = duration;
		return this;
	}

	public NoticeConfigBuilder setBackgroundColor(final int color) {
		backgroundColor = color;
		return this;
	}

	public NoticeConfigBuilder setWrapHeight() {
		height = ViewGroup.LayoutParams.WRAP_CONTENT;
		return this;
	}

	public NoticeConfigBuilder setPaddingRes(final int paddingRes) {
		this.paddingRes = paddingRes;
		return this;
	}

	public NoticeConfig build() {
		return new NoticeConfig(this);
	}
}
