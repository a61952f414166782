/*
 * When run, delivers a code through notifyCode on the sharer's next listener, reading owner.next
 * at that moment.
 */
package com.dradatro.android.common.util;

final class ErrorCallbackRunnable implements Runnable {
	final BaseSharer owner;
	final int index;

    ErrorCallbackRunnable(BaseSharer owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	public final void run() {
    	this.owner.next.notifyCode(this.index);
	}
}
