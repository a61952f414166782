package com.dradatro.android.common.ui.view.bubble;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * A tutorial bubble laid over a window: a small arrow pointing at an anchor view and the bubble
 * below it. A tap on the bubble goes to the listener; dismiss fades it out and takes it off the
 * window.
 */
public final class BubbleView extends FrameLayout implements View.OnClickListener {

	private static final int BUBBLE_COLOR = 0xEE33B5E5;

	View arrow;
	View content;
	/** Where the arrow's and the bubble's left and top edges lie in the window. */
	float offsetX;
	float offsetY;
	private BubbleListener listener;
	private ViewGroup windowView;
	private boolean dismissed;

	public BubbleView(final Context context) {
		super(context);
	}

	/**
	 * Width and height are dimension resource ids; 0 leaves that side to its content.
	 */
	final void setup(final int width, final int height, final BubbleListener bubbleListener) {
		listener = bubbleListener;
		final float density = getResources().getDisplayMetrics().density;
		final int arrowSize = (int) (12 * density);
		arrow = new View(getContext());
		final GradientDrawable arrowShape = new GradientDrawable();
		arrowShape.setColor(BUBBLE_COLOR);
		arrow.setBackgroundDrawable(arrowShape);
		arrow.setRotation(45);
		arrow.setVisibility(View.INVISIBLE);
		addView(arrow, new LayoutParams(arrowSize, arrowSize));

		content = new View(getContext());
		final GradientDrawable contentShape = new GradientDrawable();
		contentShape.setColor(BUBBLE_COLOR);
		contentShape.setCornerRadius(4 * density);
		content.setBackgroundDrawable(contentShape);
		content.setVisibility(View.INVISIBLE);
		content.setOnClickListener(this);
		addView(content, new LayoutParams(
				width != 0 ? getResources().getDimensionPixelSize(width) : LayoutParams.WRAP_CONTENT,
				height != 0 ? getResources().getDimensionPixelSize(height) : LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Lays the bubble over the window, below the anchor, and starts its animation.
	 */
	public final void show(final Window window, final View anchor) {
		windowView = (ViewGroup) window.getDecorView();
		windowView.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		final int[] anchorLocation = new int[2];
		anchor.getLocationInWindow(anchorLocation);
		final LayoutParams arrowParams = (LayoutParams) arrow.getLayoutParams();
		final LayoutParams contentParams = (LayoutParams) content.getLayoutParams();
		offsetX = anchorLocation[0] + anchor.getWidth() / 2f - arrowParams.width / 2f;
		offsetY = anchorLocation[1] + anchor.getHeight();
		arrowParams.leftMargin = (int) offsetX;
		arrowParams.topMargin = (int) offsetY;
		final int windowWidth = windowView.getWidth();
		final int left = (int) (offsetX + arrowParams.width / 2f - Math.max(contentParams.width, 0) / 2f);
		contentParams.leftMargin = Math.max(0, Math.min(left, windowWidth - Math.max(contentParams.width, 0)));
		contentParams.topMargin = (int) (offsetY + arrowParams.height / 2f);
		requestLayout();
		post(new ShowBubbleAnimation(this));
	}

	public final void dismiss() {
		if (dismissed || windowView == null) {
			return;
		}
		dismissed = true;
		final Animation fadeOut = new AlphaAnimation(1f, 0f);
		fadeOut.setDuration(250);
		fadeOut.setFillAfter(true);
		fadeOut.setAnimationListener(new CallbackAnimationListener(new BubbleMessageCallback(this)));
		content.clearAnimation();
		startAnimation(fadeOut);
	}

	@Override
	public final void onClick(final View v) {
		if (listener != null) {
			listener.onBubbleClick();
		}
	}

	/**
	 * The fade-out is over: the bubble leaves the window once the current drawing pass is done.
	 */
	final void onHideAnimationEnd() {
		new Handler().post(new HideViewRunnable(this, this));
	}

	final void detach(final View view) {
		if (windowView != null) {
			windowView.removeView(view);
		}
	}
}
