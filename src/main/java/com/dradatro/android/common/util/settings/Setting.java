package com.dradatro.android.common.util.settings;

import com.dradatro.android.common.util.Converter2;
import com.dradatro.android.common.util.preference.PreferenceValue;

/**
 * One persisted app setting. Each setting is known to SettingsHelper by its key, so a changed
 * preference on a settings screen can be copied into it.
 */
public class Setting<T> extends PreferenceValue<T> {

    public Setting(Class<T> type, String key, T defaultValue) {
        this(type, key, defaultValue, null);
    }

    public Setting(Class<T> type, String key, T defaultValue, Converter2<T> converter) {
        super(type, key, defaultValue, converter);
        SettingsHelper.register(this);
    }
}
