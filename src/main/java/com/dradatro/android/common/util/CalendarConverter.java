/*
 * Converts between stored time strings and Calendar objects with the shared TimePreference
 * formatter; text it cannot parse yields TimePreference.defaultCalendar() instead of an exception.
 */
package com.dradatro.android.common.util;

import com.dradatro.android.common.util.preference.TimePreference;

import java.text.ParseException;
import java.util.Calendar;

public final class CalendarConverter implements Converter2 {
	public final Object parse2(final String value) {
		return parseTime(value);
	}

	public final String format2(final Object value) {
		// A value that is not a Calendar throws ClassCastException here.
		final Calendar calendar = (Calendar) value;
		return TimePreference.formatter().format(calendar.getTime());
	}

	private static Calendar parseTime(final String value) {
		final Calendar result = Calendar.getInstance();
		try {
			result.setTime(TimePreference.formatter().parse(value));
		} catch (final ParseException e) {
			return TimePreference.defaultCalendar();
		}

		return result;
	}
}
