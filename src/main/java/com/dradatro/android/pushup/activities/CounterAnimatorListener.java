/*
 * Finishes a counter animation. It sets the counter to its final value and the matching quantity
 * label, may replace that text, then notifies the activity.
 */
package com.dradatro.android.pushup.activities;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;
import com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorListenerAdapter;
import com.dradatro.android.pushup.helpers.FormatUtils;

final class CounterAnimatorListener extends AnimatorListenerAdapter
{
	final PushUpActivity activity;
	final int value;
	final boolean formatted;
	final int stringResId;


	CounterAnimatorListener(PushUpActivity activity, int value, boolean formatted, int stringResId)
	{
		this.activity = activity;
		this.value = value;
		this.formatted = formatted;
		this.stringResId = stringResId;
	}

	@Override
	public final void onAnimationEnd(Animator animation)
	{
		// The plain number is set first, and the branches below can overwrite it.
		activity.counterView.setText(String.valueOf(value));
		activity.counterLabelView.setText(FormatUtils.getQuantityText(activity, value));

		if (formatted) {
			activity.counterView.setText(activity.formatValue(stringResId));
		}
		// this loads a string from the string res id
		else if (stringResId > 0) {
			activity.counterView.setText(activity.getString(stringResId).toUpperCase());
		}

		// Called last, once all of the text is final.
		activity.onCounterAnimationEnd();
	}
}
