package com.dradatro.android.common.util.settings;

import android.content.Context;

import com.dradatro.android.common.util.logging.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Knows every Setting by its key and holds the application context the settings are stored with.
 */
public final class SettingsHelper {

    private static final Map<String, Setting<?>> settings = new HashMap<String, Setting<?>>();
    private static Context context;

    private SettingsHelper() {
    }

    static void init(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    }

    public static Context getContext() {
        return context;
    }

    static synchronized void register(Setting<?> setting) {
        settings.put(setting.getKey(), setting);
    }

    /**
     * Sets the setting stored under key; the value is converted to the setting's type. An unknown
     * key is only logged.
     */
    public static void updateSetting(String key, Object value) {
        Setting<?> setting;
        synchronized (SettingsHelper.class) {
            setting = settings.get(key);
        }
        if (setting == null) {
            Logger.debug("SettingsHelper", "SettingsHelper::updateSetting, unknown key " + key);
            return;
        }
        setting.setFromObject(value);
    }
}
