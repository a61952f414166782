/*
 * Carries a network index, a success flag and a message, and passes them to notifyResult on the
 * sharer's next listener when run.
 */
package com.dradatro.android.common.util;

final class ResultRunnable implements Runnable {
	final BaseSharer owner;
	final int index;
	final boolean success;
	final String message;

    ResultRunnable(BaseSharer owner, int index, boolean success, String message) {
		this.owner = owner;
		this.index = index;
		this.success = success;
		this.message = message;
	}

	public final void run() {
    	this.owner.next.notifyResult(this.index, this.success, this.message);
	}
}
