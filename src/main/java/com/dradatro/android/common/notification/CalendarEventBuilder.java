/*
 * Inserts one calendar event and its reminder through the calendar content provider. initEvent
 * must come first, because it creates the value sets that setTitle and setDescription fill.
 * insertEvent writes both rows, links the reminder to the new event, and clears the values.
 * Without initEvent, the setters and insertEvent only log a message.
 */
package com.dradatro.android.common.notification;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.dradatro.android.common.util.DradatroUtils;
import com.dradatro.android.pushup.progf.R;

import java.util.TimeZone;

public final class CalendarEventBuilder {
	public static final Uri EVENTS_URI = Uri.parse("content://com.android.calendar/events");
	public static final Uri REMINDERS_URI = Uri.parse("content://com.android.calendar/reminders");

	private Context context;
	private ContentResolver contentResolver;
	private ContentValues eventValues;
	private ContentValues reminderValues;

	public CalendarEventBuilder(Context context) {
		this.context = context;
		contentResolver = context.getContentResolver();
	}

	/*
	 * Starts a new event in calendar 1 with an alert reminder at its start; repeated events are
	 * not supported.
	 */
	public final void initEvent(long dtstart, long dtend, TimeZone timeZone) {
		eventValues = new ContentValues();
		// Events always go into the calendar whose row id is 1.
		eventValues.put("calendar_id", 1);
		eventValues.put("dtstart", dtstart);
		eventValues.put("dtend", dtend);
		eventValues.put("eventTimezone", timeZone.getID());
		reminderValues = new ContentValues();
		reminderValues.put("minutes", 0);
		reminderValues.put("method", 1);
	}

	public final void setTitle(String title) {
		if (eventValues != null) {
			eventValues.put("title", title);
		} else {
			DradatroUtils.logMethodCall(this, "init() has not been called before!");
		}
	}

	public final void setDescription() {
		// The description always comes from the notification_text resource, so every event gets
		// the same text.
		String description = context.getString(R.string.notification_text);

		if (eventValues != null) {
			eventValues.put("description", description);
		} else {
			DradatroUtils.logMethodCall(this, "init() has not been called before!");
		}
	}

	public final long insertEvent() {
		/*
		 * calendar event insertion is available for api 14 (ics) and above
		 * 
		 * returns -1 if the event has not been initialized
		 */
		
		if (android.os.Build.VERSION.SDK_INT < 14) {
			//do nothing, method not available for api < 14
			return 0;
		} else {
			if (eventValues != null) {
				//insert event
				Uri eventUri = contentResolver.insert(EVENTS_URI, eventValues);
				// A null URI means the provider did not create the row; the reminder is skipped
				// and -1 returned.
				if (eventUri == null) {
					DradatroUtils.logMethodCall(this, "event could not be inserted!");
					return -1;
				}
				
				//insert reminder
				long eventId = Long.parseLong(eventUri.getLastPathSegment());
				if (reminderValues != null) {
					reminderValues.put("event_id", eventId);
					contentResolver.insert(REMINDERS_URI, reminderValues);
				}
				
				//reset values
				reminderValues = null;
				eventValues = null;
				return eventId;
			} else {
				DradatroUtils.logMethodCall(this, "init() has not been called before!");
				return -1;
			}
		}
	}
}
