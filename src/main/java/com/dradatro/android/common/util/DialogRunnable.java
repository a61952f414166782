/*
 * When run, shows the generic unknown-error dialog on the activity of the Facebook login error
 * listener's parent.
 */
package com.dradatro.android.common.util;

import com.dradatro.android.common.ui.layout.DialogHelper;

final class DialogRunnable implements Runnable {
	final FacebookLoginErrorListener owner;

	DialogRunnable(FacebookLoginErrorListener owner) {
		this.owner = owner;
	}
	
    public final void run() {
    	DialogHelper.showUnknownError(this.owner.parent.activity);
    }
}
