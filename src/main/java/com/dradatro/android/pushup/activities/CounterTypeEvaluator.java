package com.dradatro.android.pushup.activities;

import com.actionbarsherlock.internal.nineoldandroids.animation.TypeEvaluator;

/**
 * The TypeEvaluator used to change the counter value.
 */
final class CounterTypeEvaluator implements TypeEvaluator
{
	final PushUpActivity activity;
	final Easing easing;
	final boolean formatted;


	CounterTypeEvaluator(PushUpActivity activity, Easing easing, boolean formatted)
	{
		this.activity = activity;
		this.easing = easing;
		this.formatted = formatted;
	}

	/**
	 * Start and end must be plain integer strings; parseInt throws on formatted text.
	 */
	@Override
	public final Object evaluate(float fraction, Object startValue, Object endValue)
	{
		CharSequence startCount = (CharSequence)startValue;
		CharSequence endCount = (CharSequence)endValue;
		int increasedValue = 0;
		int startCountInt = Integer.parseInt(startCount.toString());
		int endCountInt = Integer.parseInt(endCount.toString());
		int animationRange = Math.abs(endCountInt - startCountInt);

		switch (easing) {
			// this will lead to a "normal" value jump, using linear interpolation
			case Linear:
				// Example: start 10, end 20, fraction 0.5 gives 15.
				increasedValue = (int)((animationRange * fraction) + startCountInt);
				break;
			// here we transform the scope, so that first values are increased faster
			case Decelerator:
				// Equals range times the square root of fraction. Example: start 0, end 100,
				// fraction 0.25 gives 50.
				increasedValue = (int)(Math.sqrt((animationRange - 0) * fraction) * Math.sqrt(animationRange));
				if (startCountInt > endCountInt) {
					increasedValue = startCountInt - increasedValue;
				}
				else {
					increasedValue = increasedValue + startCountInt;
				}
				break;
			case Accelerator:
				// Equals range times fraction squared: range 100 at fraction 0.5 gives 25. With
				// range 0 the result is NaN, which casts to 0, so the start value is returned.
				increasedValue = (int)(Math.pow(animationRange * fraction, 2) / animationRange);
				// the startCount can be greater than the endCount
				if (startCountInt > endCountInt) {
					increasedValue = startCountInt - increasedValue;
				}
				else {
					increasedValue = increasedValue + startCountInt;
				}
				break;
			default:
				break;
		}

		if (formatted) {
			return activity.formatValue(increasedValue);
		}

		return String.valueOf(increasedValue);
	}
}
