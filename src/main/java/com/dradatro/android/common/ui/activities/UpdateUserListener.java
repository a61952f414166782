/*
 * Network callback for the registration user update that only logs: a debug line on success, an
 * error line with the exception on failure. Neither callback touches the activity or the UI.
 */
package com.dradatro.android.common.ui.activities;

import com.dradatro.android.common.AppState;
import com.dradatro.android.common.util.log.Logger;
import com.dradatro.android.webservice.listener.NetworkListener;

final class UpdateUserListener implements NetworkListener {
	final RegistrationActivity activity;

	UpdateUserListener(RegistrationActivity registrationactivity) {
		activity = registrationactivity;
	}

	@Override
	public final void onSuccess(int i, Object obj) {
		Logger.debug(AppState.getInstance().getProjectConfiguration().getLogTag(), "RegistrationActivity:updateUser, onSuccess!");
	}

	@Override
	public final void onError(int i, Exception exception, String s) {
		Logger.error(AppState.getInstance().getProjectConfiguration().getLogTag(), "RegistrationActivity:updateUser, onError!", exception);
	}
}
