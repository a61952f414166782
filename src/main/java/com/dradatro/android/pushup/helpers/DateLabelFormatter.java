/*
 * Formats dates for display, replacing today and tomorrow with localized words. Calendar days are
 * compared by year and day of year in the default time zone.
 */
package com.dradatro.android.pushup.helpers;

import android.content.Context;

import com.dradatro.android.pushup.progf.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateLabelFormatter {
	/**
	 * Returns "today" or "tomorrow" where they apply; any other date, including yesterday, uses
	 * the caller's format. Adding one day to the current calendar rolls over into the next year,
	 * so a date on the first day of the new year is recognised as tomorrow from the last day of
	 * the old one.
	 */
	public static String getRelativeDateLabel(Context context, Date date, SimpleDateFormat simpleDateFormat) {
		String label;
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(date.getTime());
		Calendar current = Calendar.getInstance();
		if (isSameDay(current, calendar))
			label = context.getString(R.string.today);
		else {
			current.add(Calendar.DAY_OF_YEAR, 1);
			if (isSameDay(current, calendar))
				label = context.getString(R.string.tomorrow);
			else
				label = simpleDateFormat.format(date);
		}
		return label;
	}

	public static String getDateLabel(Context context, Date date) {
		String label;
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(date.getTime());
		Calendar current = Calendar.getInstance();
		if (isSameDay(current, calendar))
			label = context.getString(R.string.today);
		else {
			current.add(Calendar.DAY_OF_YEAR, 1);
			if (isSameDay(current, calendar))
				label = context.getString(R.string.tomorrow);
			else {
				// The year is read after the one-day shift, so it is tomorrow's year. Only dates
				// in that year lose their year in the label.
				String year = String.valueOf(current.get(Calendar.YEAR));
				label = new SimpleDateFormat("EE").format(date) + ", "
						+ android.text.format.DateFormat.getLongDateFormat(context).format(date);
				// A label such as "Mon, <long date>, <year>" loses the year. The trim then leaves
				// a trailing comma, which the next check removes.
				label = label.replace(year, "").trim();
				if (label.endsWith(","))
					label = label.substring(0, label.length() - 1);
			}
		}
		return label;
	}

	public static String formatDateShort(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(date.getTime());
		// The style value 2 is DateFormat.MEDIUM in the default locale.
		return DateFormat.getDateInstance(2).format(calendar.getTime());
	}

	/**
	 * Two calendars are on the same day only when both the year and the day of year match; the
	 * time of day is ignored.
	 */
	private static boolean isSameDay(Calendar calendar, Calendar otherCalendar) {
		return (calendar.get(Calendar.YEAR) == otherCalendar.get(Calendar.YEAR)) && (calendar.get(Calendar.DAY_OF_YEAR) == otherCalendar.get(Calendar.DAY_OF_YEAR));
	}
}
