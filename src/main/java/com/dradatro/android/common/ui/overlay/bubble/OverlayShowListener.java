/*
 * Bridges a bubble click to the rule queue by finishing, with true, the QueueCompletion that
 * BubbleOverlay.show passed in.
 */
package com.dradatro.android.common.ui.overlay.bubble;

import com.dradatro.android.common.queue.QueueCompletion;
import com.dradatro.android.common.ui.view.bubble.BubbleListener;

final class OverlayShowListener implements BubbleListener {

	final BubbleOverlay overlay;
	final QueueCompletion callback;

	OverlayShowListener(BubbleOverlay overlay, QueueCompletion callback) {
		this.overlay = overlay;
		this.callback = callback;
	}

	@Override
	public final void onBubbleClick() {
		callback.finish(true);
	}

}
