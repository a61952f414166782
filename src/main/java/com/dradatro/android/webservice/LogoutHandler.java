package com.dradatro.android.webservice;

/**
 * Runs after a successful logout, once credentials and token are cleared: a session still waiting
 * for upload belongs to the user who left, so it is dropped.
 */
final class LogoutHandler {

	static void onLogout() {
		WebService.pendingSession = null;
		WebServiceLog.debug("WebService", "logout done");
	}
}
