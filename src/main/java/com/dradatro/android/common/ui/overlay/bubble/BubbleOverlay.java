/*
 * TriggerRule that shows a bubble built by a subclass when the rule queue calls show. With no
 * anchor, show finishes the completion at once. Otherwise it builds the bubble with an
 * OverlayShowListener tied to the completion, records the showing with UsageTracker and shows the
 * bubble in the window. reset and isOptional both dismiss any bubble left from the last show.
 */
package com.dradatro.android.common.ui.overlay.bubble;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.view.View;
import android.view.Window;

import com.dradatro.android.common.queue.QueueCompletion;
import com.dradatro.android.common.rules.Behaviour;
import com.dradatro.android.common.rules.TriggerRule;
import com.dradatro.android.common.ui.view.bubble.BubbleBuilder;
import com.dradatro.android.common.ui.view.bubble.BubbleView;
import com.dradatro.android.common.util.DradatroUtils;
import com.dradatro.android.common.util.usage.UsageTracker;

/**
 * An overlay which shows a bubble anchored to a view.
 * Clicking the bubble completes the queued entry; without an anchor view it completes at once.
 */
public abstract class BubbleOverlay extends TriggerRule {

	private final Window window;
	private final Long trackingId;
	protected final View anchorView;
	protected final Context context;
	/**
	 * Last bubble built by show; null until then or when createBubbleView returns null.
	 */
	private BubbleView bubbleView;

	public BubbleOverlay(Window window, View anchorView, Context context,
			Long trackingId) {
		super();
		this.window = window;
		this.anchorView = anchorView;
		this.context = context;
		this.trackingId = trackingId;
	}

	@Override
	public final void show(QueueCompletion completion) {
		BubbleBuilder builder = new BubbleBuilder(context);

		if (anchorView == null) {
			completion.finish(true);
		} else {
			builder.setListener(new OverlayShowListener(this, completion));
			bubbleView = createBubbleView(builder);
			// Tracked even when createBubbleView returns null; trackingId is unboxed here, so it
			// must be non-null whenever an anchor is given.
			UsageTracker.trackShown(trackingId.longValue(), context);
			if (bubbleView != null) {
				bubbleView.show(window, anchorView);
			}
		}
	}

	@Override
	public final void reset() {
		if (bubbleView != null) {
			bubbleView.dismiss();
		}
	}

	@Override
	public final boolean isOptional() {
		if (bubbleView != null) {
			bubbleView.dismiss();
		}
		return super.isOptional();
	}

	@Override
	public final boolean checkRule(LongSparseArray<Behaviour> behaviours) {
		// On tablets the rule never triggers; otherwise the base rule decides.
		return DradatroUtils.isTablet(context) ? false : super
				.checkRule(behaviours);
	}

	public abstract BubbleView createBubbleView(BubbleBuilder builder);
}
