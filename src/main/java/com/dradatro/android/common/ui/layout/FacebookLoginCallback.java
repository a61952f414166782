/*
 * OK action of the login dialog built by DialogHelper.createLoginDialog. It first dismisses the
 * dialog through its builder, then starts FacebookHelper.login with the stored activity and
 * listener. Cancelling goes to FacebookCancelListener instead.
 */
package com.dradatro.android.common.ui.layout;

import android.app.Activity;

import com.dradatro.android.common.facebook.FacebookHelper;
import com.dradatro.android.common.facebook.FacebookLoginListener;

final class FacebookLoginCallback implements DialogActionListener {
	final Activity activity;
	final FacebookLoginListener loginListener;

	FacebookLoginCallback(final Activity act, final FacebookLoginListener listener) {
		this.activity = act;
		this.loginListener = listener;
	}

	@Override
	public final void onAction(final DialogBuilder dialogBuilder) {
		dialogBuilder.dismiss();
		FacebookHelper.login(activity, loginListener);
	}
}
