/*
 * Four persisted reminder settings, each a Setting with its own storage key and default. By
 * default the reminder is off, vibration is on and no calendar entry is made.
 */
package com.dradatro.android.pushup.viewmodel;

import com.dradatro.android.common.util.CalendarConverter;
import com.dradatro.android.common.util.preference.TimePreference;
import com.dradatro.android.common.util.settings.Setting;

import java.util.Calendar;

/**
 * The training reminder: on or off, time of day (stored as "HH:mm"), vibration and calendar entry.
 */
public class NotificationSettings {

    public final Setting<Boolean> notificationEnabled = new Setting<Boolean>(Boolean.class, "notificationEnabled", false);
    /**
     * The reminder time goes through a CalendarConverter when stored and read, and starts at
     * TimePreference.defaultCalendar().
     */
    @SuppressWarnings("unchecked")
    public final Setting<Calendar> notificationTime = new Setting<Calendar>(Calendar.class, "notificationTime", TimePreference.defaultCalendar(),
            new CalendarConverter());
    public final Setting<Boolean> notificationVibration = new Setting<Boolean>(Boolean.class, "notificationVibration", true);
    public final Setting<Boolean> notificationCalendarEntry = new Setting<Boolean>(Boolean.class, "notificationCalendarEntry", false);
}
