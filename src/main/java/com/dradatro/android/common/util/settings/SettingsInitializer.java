package com.dradatro.android.common.util.settings;

import android.content.Context;

/**
 * First step of the application start: from here on settings are read from and written to the
 * app's default SharedPreferences.
 */
public final class SettingsInitializer {

    private SettingsInitializer() {
    }

    public static void initializeSetting(Context context) {
        SettingsHelper.init(context);
    }
}
