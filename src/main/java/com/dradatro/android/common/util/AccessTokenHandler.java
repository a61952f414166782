/*
 * Handles the reply to the profile request sent when a stored access token exists: the inherited
 * MeNetworkListener handling runs first, then the same status and model, or the error, goes
 * unchanged to the caller's listener, if one was given.
 */
package com.dradatro.android.common.util;

import com.dradatro.android.common.util.requests.MeNetworkListener;
import com.dradatro.android.webservice.listener.NetworkListener;

final class AccessTokenHandler extends MeNetworkListener {
	final SessionManager owner;
	final NetworkListener callback;

	AccessTokenHandler(SessionManager owner, NetworkListener networkListener) {
		this.owner = owner;
		this.callback = networkListener;
	}

	public final void onSuccess(int status, Object model) {
		super.onSuccess(status, model);
		if (this.callback != null) {
			this.callback.onSuccess(status, model);
		}
	}

	public final void onError(int status, Exception exception, String message) {
		super.onError(status, exception, message);
		if (this.callback != null) {
			this.callback.onError(status, exception, message);
		}
	}
}
