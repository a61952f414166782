// Stand-in for the rewards SDK (com.obvefen.api.c): the session. Starting it, showing the portal
// and logging an action are written to the log; the stand-in never calls its listeners back.
package com.obvefen.api;

import android.content.Context;
import android.util.Log;

public class c {

	private static c instance;

	private a sessionListener;
	private b eventListener;

	public static synchronized c e() {
		if (instance == null) {
			instance = new c();
		}
		return instance;
	}

	/** Starts the session for the app id. */
	public void a(Context context, String appId) {
		Log.d("obvefen", "start " + appId);
	}

	public void a(a listener) {
		this.sessionListener = listener;
	}

	public void a(b listener) {
		this.eventListener = listener;
	}

	/** Presents the given part of the SDK's user interface. */
	public void a(e part) {
		Log.d("obvefen", "present " + part);
	}

	/** Logs an action towards the user's rewards. */
	public void a(String actionId) {
		Log.d("obvefen", "action " + actionId);
	}
}
