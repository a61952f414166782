// Stand-in for Compuware APM user experience monitoring (CompuwareUEM): starts nothing, reports
// nothing.
package com.compuware.apm.uem.mobile.android;

import android.content.Context;

public final class CompuwareUEM {

	private CompuwareUEM() {
	}

	public static void startup(Context context, String appKey, String beaconUrl, boolean trackNetwork, Object options) {
	}

	public static void enableCrashReporting(boolean enabled) {
	}

	public static void reportError(String message, Throwable error) {
	}
}
