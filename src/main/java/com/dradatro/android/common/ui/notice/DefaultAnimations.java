package com.dradatro.android.common.ui.notice;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * The slide a notice uses when its config names no animation resource: in from above its own
 * place and out the same way, 400 ms each.
 */
final class DefaultAnimations {

	private static final long DURATION = 400L;

	private DefaultAnimations() {
	}

	static Animation createInAnimation() {
		final TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
		animation.setDuration(DURATION);
		return animation;
	}

	static Animation createOutAnimation() {
		final TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
		animation.setDuration(DURATION);
		return animation;
	}
}
