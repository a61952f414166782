/*
 * When run, shows the generic unknown-error dialog on the sharer's activity.
 */
package com.dradatro.android.common.util;

import com.dradatro.android.common.ui.layout.DialogHelper;

final class MessageRunnable implements Runnable {
	final BaseSharer owner;

    MessageRunnable(BaseSharer owner) {
		this.owner = owner;
	}

	public final void run() {
    	DialogHelper.showUnknownError(this.owner.activity);
    }
}
