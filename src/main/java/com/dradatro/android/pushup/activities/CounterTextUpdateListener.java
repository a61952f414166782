/*
 * Copies each animated value into the counter view; the cast assumes the animator yields
 * CharSequence values, as CounterTypeEvaluator does by returning strings.
 */
package com.dradatro.android.pushup.activities;

import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;

/**
 * Updates the text of the counter.
 */
final class CounterTextUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
	final PushUpActivity activity;


	CounterTextUpdateListener(PushUpActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation)
	{
		activity.counterView.setText((CharSequence)animation.getAnimatedValue());
	}
}
