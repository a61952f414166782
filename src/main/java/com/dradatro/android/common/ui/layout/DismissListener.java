package com.dradatro.android.common.ui.layout;

import android.content.DialogInterface;

import com.dradatro.android.common.queue.QueueCompletion;

/**
 * Closing a DialogBuilder dialog completes its queue step, so the next queued dialog can follow.
 */
final class DismissListener implements DialogInterface.OnDismissListener {
	final DialogBuilder builder;
	final QueueCompletion completion;

	DismissListener(final DialogBuilder builder, final QueueCompletion completion) {
		this.builder = builder;
		this.completion = completion;
	}

	@Override
	public final void onDismiss(final DialogInterface dialog) {
		completion.finish(true);
	}
}
