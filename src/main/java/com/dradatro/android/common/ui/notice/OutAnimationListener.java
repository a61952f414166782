package com.dradatro.android.common.ui.notice;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * When a notice has slid out, its view leaves the screen and the notice lets go of its activity.
 */
final class OutAnimationListener implements Animation.AnimationListener {
	final NoticeQueue queue;
	final ViewGroup parent;
	final View view;
	final Notice notice;

	OutAnimationListener(final NoticeQueue queue, final ViewGroup parent, final View view, final Notice notice) {
		this.queue = queue;
		this.parent = parent;
		this.view = view;
		this.notice = notice;
	}

	@Override
	public final void onAnimationStart(final Animation animation) {
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {
		parent.removeView(view);
		if (notice != null) {
			notice.clearActivity();
		}
	}

	@Override
	public final void onAnimationRepeat(final Animation animation) {
	}
}
