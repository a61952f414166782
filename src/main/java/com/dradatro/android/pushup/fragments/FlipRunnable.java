/*
 * Swaps the fragment's next-training and motivation layouts and spins their shared container to
 * match, with showBack picking the direction. Showing the back also registers FlipLayoutListener
 * to turn the motivation layout itself once it is laid out.
 */
package com.dradatro.android.pushup.fragments;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.dradatro.android.pushup.helpers.Rotate3dAnimation;

/**
 * Helper to flip main layout, starting the animation
 */
final class FlipRunnable implements Runnable {
	
	final MainFragment owner;
	/**
	 * When true, flipper shows back layout (motivation layout), hides otherwise
	 */
	private final boolean showBack;

	public FlipRunnable(MainFragment owner, boolean showBack) {
		this.owner = owner;
		this.showBack = showBack;
	}

	@Override
	public final void run() {
		// The pivot is the container's center, read before visibilities change; float division
		// keeps halves, so a width of 301 gives 150.5.
		final float centerX = owner.container.getWidth() / 2.0f;
		final float centerY = owner.container.getHeight() / 2.0f;

		Rotate3dAnimation animation;
		if (showBack) {
			this.owner.nextTrainingLayout.setVisibility(View.GONE);
			this.owner.motivationLayout.setVisibility(View.VISIBLE);
			this.owner.motivationLayout.requestFocus();
			this.owner.motivationLayout.getViewTreeObserver().addOnGlobalLayoutListener(new FlipLayoutListener(this));
			
			animation = new Rotate3dAnimation(90, 180, centerX, centerY, false);
			// Only the back flip holds its end state; the forward flip ends with no transform left
			// on the container.
			animation.setFillAfter(true);
		} else {
			// Drops the rotation FlipLayoutListener held on the motivation layout before that
			// layout is hidden.
			this.owner.motivationLayout.clearAnimation();
			this.owner.motivationLayout.setVisibility(View.GONE);
			this.owner.nextTrainingLayout.setVisibility(View.VISIBLE);
			this.owner.nextTrainingLayout.requestFocus();
			
			animation = new Rotate3dAnimation(90, 0, centerX, centerY, false);
		}
		animation.setDuration(300);
		animation.setInterpolator(new DecelerateInterpolator());
		this.owner.container.startAnimation(animation);
	}
}
