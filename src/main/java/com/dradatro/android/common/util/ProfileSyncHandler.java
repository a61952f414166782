/*
 * Second step of the login chain started by LoginResultHandler: the inherited profile handling
 * runs first, then the result or error is forwarded to that handler's callback, which is skipped
 * when null.
 */
package com.dradatro.android.common.util;

import android.content.Context;

import com.dradatro.android.common.util.requests.MeNetworkListener2;

final class ProfileSyncHandler extends MeNetworkListener2 {
	final LoginResultHandler owner;

	ProfileSyncHandler(LoginResultHandler loginListener2, Context context) {
		super(context);
		this.owner = loginListener2;
	}

	public final void onSuccess(int status, Object model) {
		super.onSuccess(status, model);
		if (this.owner.callback != null) {
			this.owner.callback.onSuccess(status, model);
		}
	}

	public final void onError(int status, Exception exception, String message) {
		super.onError(status, exception, message);
		if (this.owner.callback != null) {
			this.owner.callback.onError(status, exception, message);
		}
	}
}
