/*
 * Fixes the "HH:mm" text form of a time-of-day setting and its default time. formatter returns a
 * new instance on each call, so no format object is shared between threads.
 */
package com.dradatro.android.common.util.preference;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The stored form of a time-of-day preference: "HH:mm".
 */
public final class TimePreference {

    private TimePreference() {
    }

    public static DateFormat formatter() {
        return new SimpleDateFormat("HH:mm", Locale.US);
    }

    /**
     * Today at 18:00.
     */
    public static Calendar defaultCalendar() {
        // The date stays today's in the default zone, and seconds and milliseconds are zeroed.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 18);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
