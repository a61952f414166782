/*
 * Thin wrapper over Android logging that writes error and debug lines only while
 * WebService.sendEnabled is true, so logging through it can be switched off with that one flag.
 */
package com.dradatro.android.webservice;

import android.util.Log;

public final class WebServiceLog {

	public static void error(String tag, String message, Throwable e) {
		if (WebService.sendEnabled)	Log.e(tag, message, e);
	}

	public static void error(String tag, String message) {
		if (WebService.sendEnabled)	Log.e(tag, message);
	}

	public static void debug(String tag, String message) {
		if (WebService.sendEnabled)	Log.d(tag, message);
	}

}
