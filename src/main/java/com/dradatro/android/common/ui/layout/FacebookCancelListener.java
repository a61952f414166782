/*
 * Reports a cancelled login dialog to the login listener as onLoginFailed(true, null);
 * DialogHelper.createLoginDialog sets it as the dialog's cancel listener.
 */
package com.dradatro.android.common.ui.layout;

import android.content.DialogInterface;

import com.dradatro.android.common.facebook.FacebookLoginListener;

final class FacebookCancelListener implements DialogInterface.OnCancelListener {
	final FacebookLoginListener loginListener;

	FacebookCancelListener(final FacebookLoginListener listener) {
		this.loginListener = listener;
	}

	public final void onCancel(final DialogInterface dialog) {
		loginListener.onLoginFailed(true, null);
	}
}
