// Stand-in for the Facebook SDK 3 (Settings): the install ping goes nowhere.
package com.facebook;

import android.content.Context;

public final class Settings {

	private Settings() {
	}

	public static void publishInstallAsync(Context context, String applicationId) {
	}
}
