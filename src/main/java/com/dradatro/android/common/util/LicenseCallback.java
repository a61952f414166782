/*
 * Turns the AndroidPit checker's three outcomes into LicenseListener codes, logging each first: 1
 * for allow, 2 for dontAllow and 3 for applicationError. The listener is read from the
 * LicenseChecker at callback time, so the one set by the latest checkLicense call gets the result,
 * and with a null listener only the log entry remains.
 */
package com.dradatro.android.common.util;

import com.dradatro.android.common.AppState;
import com.dradatro.android.common.util.LogHelper.Logger;

import de.androidpit.licensing.AndroidPitLicenseCheckCode;
import de.androidpit.licensing.IAndroidPitLicenseCheckerCallback;

final class LicenseCallback implements	IAndroidPitLicenseCheckerCallback {
	final LicenseChecker checker;

    LicenseCallback(LicenseChecker checker) {
		this.checker = checker;
	}
    
    public final void dontAllow() {
    	Logger.log(AppState.getInstance().getProjectConfiguration().getLogTag(), "Authentification::callback, dontAllow");
    	if (this.checker.listener != null) {
			this.checker.listener.onLicenseResult(2);
		}
    }

    public final void applicationError(AndroidPitLicenseCheckCode code) {
		Logger.log(AppState.getInstance().getProjectConfiguration().getLogTag(), "Authentification::callback, applicationError, name: " + code.name());
    	if (this.checker.listener != null) {
			this.checker.listener.onLicenseResult(3);
		}
    }

    public final void allow() {
    	Logger.log(AppState.getInstance().getProjectConfiguration().getLogTag(), "Authentification::callback, allow");
    	if (this.checker.listener != null) {
			this.checker.listener.onLicenseResult(1);
		}
    }
}
