/*
 * Starts a session sync with the web service and sends along the last-sync timestamp from the user
 * settings. SyncSessionListener then merges the returned sessions, moves the active stage day,
 * stores the server time and calls the optional callback.
 */
package com.dradatro.android.pushup.helpers;

import android.content.Context;

import com.dradatro.android.common.util.SessionManager;
import com.dradatro.android.common.util.requests.WebserviceRequestFactory;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.webservice.WebService;

public final class SessionSyncManager extends SessionManager {
	public void syncSessions(Context context, SyncCallback syncCallback) {

		long timestamp = ViewModel.getInstance().getSettingsViewModel().getUserSettings().lastV2SessionSyncAt.get().longValue();
		WebService.syncSession(WebserviceRequestFactory.createSyncSessionRequest(timestamp), new SyncSessionListener(this, context, syncCallback));
	}
}
