package com.dradatro.android.common.util.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dradatro.android.common.util.Converter2;
import com.dradatro.android.common.util.binding.ObservableValue;
import com.dradatro.android.common.util.settings.SettingsHelper;

import java.util.Calendar;

/**
 * An observable value kept in the app's default SharedPreferences under its key. Until
 * SettingsInitializer has handed over the application context, the value lives in memory only.
 * A stored value of another type than T (for example the String a ListPreference writes for an
 * Integer value) is converted on reading; an unconvertible one reads as the default.
 */
public class PreferenceValue<T> extends ObservableValue<T> {

    private final String key;
    private final T defaultValue;
    private final Converter2<T> converter;
    private T memoryValue;

    public PreferenceValue(Class<T> type, String key, T defaultValue) {
        this(type, key, defaultValue, null);
    }

    /**
     * With a converter the value is stored as the String the converter formats.
     */
    public PreferenceValue(Class<T> type, String key, T defaultValue, Converter2<T> converter) {
        super(type, defaultValue);
        this.key = key;
        this.defaultValue = defaultValue;
        this.converter = converter;
        this.memoryValue = defaultValue;
    }

    public final String getKey() {
        return key;
    }

    public final T getDefaultValue() {
        return defaultValue;
    }

    @Override
    public T get() {
        SharedPreferences preferences = getPreferences();
        if (preferences == null) {
            return memoryValue;
        }
        Object stored = preferences.getAll().get(key);
        if (stored == null) {
            return defaultValue;
        }
        T value = convert(stored);
        return value == null ? defaultValue : value;
    }

    @Override
    public void set(T newValue) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            put(editor, newValue);
            editor.commit();
        }
        memoryValue = newValue;
        notifyChanged(this);
    }

    /**
     * Sets the value from an object of any stored form (String, Number, Boolean ...).
     */
    public void setFromObject(Object value) {
        set(value == null ? null : convert(value));
    }

    /**
     * Drops the stored value, so the default is read again; observers are told only when notify
     * is true.
     */
    public void restoreDefaultValue(boolean notify) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            preferences.edit().remove(key).commit();
        }
        memoryValue = defaultValue;
        if (notify) {
            notifyChanged(this);
        }
    }

    private static SharedPreferences getPreferences() {
        Context context = SettingsHelper.getContext();
        return context == null ? null : PreferenceManager.getDefaultSharedPreferences(context);
    }

    private void put(SharedPreferences.Editor editor, T value) {
        if (value == null) {
            editor.remove(key);
        } else if (converter != null) {
            editor.putString(key, converter.format2(value));
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Calendar) {
            editor.putLong(key, ((Calendar) value).getTimeInMillis());
        } else {
            editor.putString(key, value.toString());
        }
    }

    @SuppressWarnings("unchecked")
    private T convert(Object stored) {
        Class<T> type = getType();
        try {
            if (type.isInstance(stored) && converter == null) {
                return (T) stored;
            }
            if (converter != null) {
                return converter.parse2(stored.toString());
            }
            String text = stored.toString();
            if (type == Integer.class) {
                return (T) (stored instanceof Number ? Integer.valueOf(((Number) stored).intValue()) : Integer.valueOf(text.trim()));
            }
            if (type == Long.class) {
                return (T) (stored instanceof Number ? Long.valueOf(((Number) stored).longValue()) : Long.valueOf(text.trim()));
            }
            if (type == Float.class) {
                return (T) (stored instanceof Number ? Float.valueOf(((Number) stored).floatValue()) : Float.valueOf(text.trim()));
            }
            if (type == Boolean.class) {
                return (T) Boolean.valueOf(text.trim());
            }
            if (type == String.class) {
                return (T) text;
            }
            if (type == Calendar.class && stored instanceof Number) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(((Number) stored).longValue());
                return (T) calendar;
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }
}
