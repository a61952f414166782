/*
 * Network callback for uploading the additional registration data that only logs: a debug line on
 * success, an error line with the exception on failure. Neither callback changes the activity's
 * state or views.
 */
package com.dradatro.android.common.ui.activities;

import com.dradatro.android.common.AppState;
import com.dradatro.android.common.util.log.Logger;
import com.dradatro.android.webservice.listener.NetworkListener;

final class UploadUserDataListener implements NetworkListener {
	final RegistrationAdditionsActivity activity;

	UploadUserDataListener(RegistrationAdditionsActivity registrationadditionsactivity) {
		activity = registrationadditionsactivity;
	}

	@Override
	public final void onSuccess(int i, Object obj) {
		Logger.debug(AppState.getInstance().getProjectConfiguration().getLogTag(), "RegistrationAdditionsActivity:uploadUserData, onSuccess!");
	}

	@Override
	public final void onError(int i, Exception exception, String s) {
		Logger.error(AppState.getInstance().getProjectConfiguration().getLogTag(), "RegistrationAdditionsActivity:uploadUserData, onError!", exception);
	}
}
