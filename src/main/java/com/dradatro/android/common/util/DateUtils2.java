package com.dradatro.android.common.util;

import java.text.DateFormat;
import java.util.Date;

/**
 * Date formatting for profile views.
 */
public final class DateUtils2 {

    private DateUtils2() {
    }

    /**
     * The date in the default locale's medium style, e.g. "Jan 12, 1990".
     */
    public static String formatDate(Date date) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
    }
}
