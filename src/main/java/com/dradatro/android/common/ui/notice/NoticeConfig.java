/*
 * Immutable snapshot of a NoticeConfigBuilder. Notice reads it when building views, and
 * NoticeQueue reads it for timing. The three presets differ only in duration and background color;
 * everything else takes the builder's defaults.
 */
package com.dradatro.android.common.ui.notice;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class NoticeConfig {
	/** The default alert config */
	public static final NoticeConfig ALERT = new NoticeConfigBuilder()
			.setDuration(5000)
			.setBackgroundColor(0xFFFF4444)
			.setWrapHeight()
			.build();

	/** The info alert config */
	public static final NoticeConfig INFO = new NoticeConfigBuilder()
			.setDuration(3000)
			.setBackgroundColor(0xFF99CC00)
			.setWrapHeight()
			.build();

	/** The confirm alert config */
	public static final NoticeConfig CONFIRM = new NoticeConfigBuilder()
			.setDuration(3000)
			.setBackgroundColor(0xFF33B5E5)
			.setWrapHeight()
			.build();

	/**
	 * Resource ids here use 0 as unset: heightRes and paddingRes then fall back to height and
	 * padding, while backgroundResId, textColorRes, shadowColorRes and textAppearance are skipped.
	 */
	final int heightRes;
	final int paddingRes;
	final int backgroundResId;
	final int defaultBackgroundColorRes;
	final int height;
	final int padding;
	final boolean repeatBackground;
	/**
	 * -1 means no explicit color, and Notice then uses defaultBackgroundColorRes.
	 */
	final int backgroundColor;
	/**
	 * Milliseconds the notice stays fully shown; NoticeQueue adds the animation lengths to get the
	 * full cycle.
	 */
	final int durationMs;
	final int gravity;
	final Drawable icon;
	final int textColorRes;
	/**
	 * Size in sp; 0 keeps the TextView's own size.
	 */
	final int textSize;
	final int shadowColorRes;
	final float shadowRadius;
	final float shadowDx;
	final float shadowDy;
	/**
	 * Values of 0 or below select the default animations.
	 */
	final int inAnimRes;
	final int outAnimRes;
	final int iconRes;
	final ImageView.ScaleType iconScaleType;
	final int marginBottom;
	final int marginLeft;
	final int marginRight;
	final int marginTop;
	final int textAppearance;

	/**
	 * Copies each builder field, so later builder changes do not alter a built config; the icon
	 * Drawable is shared by reference.
	 */
	NoticeConfig(final NoticeConfigBuilder builder) {
		this.durationMs = builder.duration;
		this.defaultBackgroundColorRes = builder.defaultBackgroundColorRes;
		this.backgroundResId = builder.backgroundResId;
		this.repeatBackground = builder.repeatBackground;
		this.height = builder.height;
		this.heightRes = builder.heightRes;
		this.gravity = builder.gravity;
		this.icon = builder.icon;
		this.textSize = builder.textSize;
		this.shadowColorRes = builder.shadowColorRes;
		this.shadowRadius = builder.shadowRadius;
		this.shadowDx = builder.shadowDx;
		this.shadowDy = builder.shadowDy;
		this.textAppearance = builder.textAppearance;
		this.inAnimRes = builder.inAnimRes;
		this.outAnimRes = builder.outAnimRes;
		this.iconRes = builder.iconRes;
		this.iconScaleType = builder.iconScaleType;
		this.padding = builder.padding;
		this.paddingRes = builder.paddingRes;
		this.backgroundColor = builder.backgroundColor;
		this.marginLeft = builder.marginLeft;
		this.marginTop = builder.marginTop;
		this.marginRight = builder.marginRight;
		this.marginBottom = builder.marginBottom;
		this.textColorRes = builder.textColorRes;
	}
}
