/*
 * A single short-lived banner shown over an activity's content. make checks and stores the text
 * and config, and show hands the notice to the singleton NoticeQueue. The queue's handler then
 * calls getView, getLayout and the animation getters. Views are built on first access: a
 * FrameLayout container carrying size and margins wraps a RelativeLayout holding an optional icon
 * and the bold text, and the inner layout is what animates. clearActivity drops the activity, so
 * the queue skips the notice and the animation getters stop loading.
 */
package com.dradatro.android.common.ui.notice;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

@SuppressWarnings("deprecation")
public final class Notice {

	private final CharSequence text;
	private final NoticeConfig config;
	private final View customView;

	private RelativeLayout mLayout;
	private FrameLayout mContainer;

	/**
	 * Not final so clearActivity can null it; isShowing, the queue and the animation getters treat
	 * null as a dead notice.
	 */
	private Activity activity;
	private Animation inAnimation;
	private Animation outAnimation;

	private Notice(final Activity activity, final CharSequence text,
			final NoticeConfig config) {
		if (activity == null || text == null || config == null)
			throw new IllegalArgumentException("Null parameters are not accepted");

		this.activity = activity;
		this.text = text;
		this.config = config;
		this.customView = null;
	}

	public static Notice make(final Activity activity,
			final CharSequence text, final NoticeConfig config) {
		return new Notice(activity, text, config);
	}

	public final void show() {
		NoticeQueue.getInstance().enqueue(this);
	}

	final boolean isShowing() {
		// Showing means the activity is still set and the container or custom view has a parent,
		// which happens once the queue adds it to the content.
		return activity != null
				&& ((mContainer != null && mContainer.getParent() != null) || (customView != null && customView
						.getParent() != null));
	}

	final void clearActivity() {
		this.activity = null;
	}

	final NoticeConfig getConfig() {
		return config;
	}

	final Activity getActivity() {
		return activity;
	}

	/**
	 * With no custom view, returns the container, building both views on the first call.
	 */
	final View getView() {
		if (customView != null)
			return customView;
		else {
			if (mContainer == null) {
				buildLayout();
			}
			return mContainer;
		}
	}

	final View getLayout() {
		if (mLayout == null) {
			buildLayout();
		}

		return mLayout;
	}

	@SuppressWarnings("deprecation")
	private void buildLayout() {
		final Resources res = activity.getResources();

		mContainer = new FrameLayout(activity);

		// A positive height resource wins over the raw height; with builder defaults the height is
		// WRAP_CONTENT.
		final int height = (config.heightRes > 0) ? res.getDimensionPixelSize(config.heightRes) : config.height;
		final FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, height);

		containerParams.setMargins(config.marginLeft, config.marginTop,
				config.marginRight, config.marginBottom);
		mContainer.setLayoutParams(containerParams);

		mLayout = new RelativeLayout(activity);
		mLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		// Same rule for padding: a positive resource wins, otherwise the raw pixel value (builder
		// default 10) is used on all four sides.
		final int padding = (config.paddingRes > 0) ? res.getDimensionPixelSize(config.paddingRes) : config.padding;
		mLayout.setPadding(padding, padding, padding, padding);

		// -1 marks an unset color and falls back to the default color resource.
		if (config.backgroundColor != -1) {
			mLayout.setBackgroundColor(config.backgroundColor);
		} else {
			mLayout.setBackgroundColor(res
					.getColor(config.defaultBackgroundColorRes));
		}

		// A background bitmap, when given, replaces the color background set just above, and is
		// optionally tiled in both directions.
		if (config.backgroundResId != 0) {
			Bitmap bmp = BitmapFactory.decodeResource(res,
					config.backgroundResId);
			BitmapDrawable background = new BitmapDrawable(res, bmp);
			if (config.repeatBackground) {
				background.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			}
			mLayout.setBackgroundDrawable(background);
		}

		ImageView iv = null;
		if (config.icon != null || config.iconRes != 0) {
			iv = new ImageView(activity);
			iv.setId(16 * 16);
			iv.setAdjustViewBounds(true);
			iv.setScaleType(config.iconScaleType);
			// If both icon and iconRes are set, iconRes is applied last and wins.
			if (config.icon != null)
				iv.setImageDrawable(config.icon);
			if (config.iconRes != 0)
				iv.setImageResource(config.iconRes);
			final RelativeLayout.LayoutParams rlivParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlivParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
			rlivParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
			mLayout.addView(iv, rlivParams);
		}

		final TextView tv = new TextView(activity);
		// The text id is one above the icon id, and the RIGHT_OF rule below refers to the icon by
		// its id.
		tv.setId(16 * 16 + 1);
		tv.setText(text);
		tv.setTypeface(Typeface.DEFAULT_BOLD);
		tv.setGravity(config.gravity);
		if (config.textColorRes != 0)
			tv.setTextColor(res.getColor(config.textColorRes));
		if (config.textSize != 0)
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.textSize);
		if (config.shadowColorRes != 0) {
			final int color = res.getColor(config.shadowColorRes);
			tv.setShadowLayer(config.shadowRadius, config.shadowDx, config.shadowDy, color);		
		}
		
		// Applied after color and size, so a text appearance style can override them.
		if (config.textAppearance != 0) {
			tv.setTextAppearance(activity, config.textAppearance);
		}
		
		final RelativeLayout.LayoutParams rltvParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		if (iv != null)
			rltvParams.addRule(RelativeLayout.RIGHT_OF, iv.getId());
		mLayout.addView(tv, rltvParams);

		mContainer.addView(mLayout);
	}

	public final Animation getInAnimation() {
		// Loaded once and cached: a positive resource id loads that animation, otherwise the
		// default in-animation is used. Returns null if the activity was cleared before the first
		// load.
		if (inAnimation == null && activity != null) {
			if (config.inAnimRes > 0)
				inAnimation = AnimationUtils.loadAnimation(activity, config.inAnimRes);
			else
				inAnimation = DefaultAnimations.createInAnimation();
		}
		return inAnimation;
	}

	public final Animation getOutAnimation() {
		// Same caching and fallback as the in-animation, using outAnimRes and the default
		// out-animation.
		if (outAnimation == null && activity != null) {
			if (config.outAnimRes > 0)
				outAnimation = AnimationUtils.loadAnimation(activity, config.outAnimRes);
			else
				outAnimation = DefaultAnimations.createOutAnimation();
		}
		return outAnimation;
	}

}
