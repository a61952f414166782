/*
 * When run, passes a network index and message to notifyMessage on the sharer's next listener,
 * reading owner.next at that point.
 */
package com.dradatro.android.common.util;

final class StatusRunnable implements Runnable {
	final BaseSharer owner;
	final int index;
	final String message;

    StatusRunnable(BaseSharer owner, int index, String message) {
		this.owner = owner;
		this.index = index;
		this.message = message;
	}

	public final void run() {
		this.owner.next.notifyMessage(this.index, this.message);
	}
}
