/*
 * Packs notification data into the extras of an intent for NotificationReceiver and hands it to
 * AlarmManager to fire at a wall-clock time. setNotificationData must come first, since it creates
 * the intent that the other setters add to and schedule consumes. schedule then clears the intent,
 * so each notification needs a fresh setNotificationData. cancel2 removes a pending alarm by
 * rebuilding a matching intent.
 */
package com.dradatro.android.common.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dradatro.android.common.util.DradatroUtils;
import com.dradatro.android.pushup.progf.R;

public final class NotificationScheduler {
	private AlarmManager alarmManager;
	private Context context;
	/**
	 * Null until setNotificationData and again after schedule; while it is null, every setter logs
	 * instead of writing.
	 */
	private Intent notificationIntent;

	public NotificationScheduler(Context context) {
		this.context = context;
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	public final void setNotificationData(String title, String text, Class<?> contentClass, String intentType) {
		notificationIntent = new Intent(context, NotificationReceiver.class);
		notificationIntent.putExtra("com.dradatro.android.common.notification.Title", title);
		notificationIntent.putExtra("com.dradatro.android.common.notification.Subtitle", text);
		// The small icon is always the app's notification drawable, a positive resource id that
		// passes the receiver's icon check.
		notificationIntent.putExtra("com.dradatro.android.common.notification.SmallIconId", R.drawable.ic_notification);
		notificationIntent.putExtra("com.dradatro.android.common.notification.ContentIntentClassName", contentClass.getName());
		notificationIntent.putExtra("com.dradatro.android.common.notification.ContentIntentBundle", (Bundle) null);
		// The type makes the intent distinct for PendingIntent matching, which ignores extras.
		// Each type therefore gets its own alarm, and scheduling the same type again replaces the
		// earlier alarm.
		notificationIntent.setType(intentType);
	}

	public final void setLargeIcon() {
		if (notificationIntent != null) {
			notificationIntent.putExtra("com.dradatro.android.common.notification.LargeIconId", R.drawable.ic_notification);
		} else {
			DradatroUtils.logMethodCall(this, "init() has not been called before!");
		}
	}

	public final void enableVibration() {
		if (notificationIntent != null) {
			notificationIntent.putExtra("com.dradatro.android.common.notification.Vibrate", true);

		} else {
			DradatroUtils.logMethodCall(this, "init() has not been called before!");
		}
	}
	
	public final void setAction1(Class<?> actionClass) {
		String label = context.getString(R.string.training);
		if (notificationIntent != null) {
			// These keys match those the receiver reads for action slot 1; nothing in this class
			// fills slot 3.
			notificationIntent.putExtra("com.dradatro.android.common.notification.Action1IconId", R.drawable.ic_action_play);
			notificationIntent.putExtra("com.dradatro.android.common.notification.Action1Title", label);
			notificationIntent.putExtra("com.dradatro.android.common.notification.Action1IntentClassName", actionClass.getName());
			notificationIntent.putExtra("com.dradatro.android.common.notification.Action1IntentBundle", (Bundle) null);
		} else {
			DradatroUtils.logMethodCall(this, "init() has not been called before!");
		}
	}

	public final void setAction2(Class<?> actionClass) {
		String label = context.getString(R.string.record);
		if (notificationIntent != null) {
			notificationIntent.putExtra("com.dradatro.android.common.notification.Action2IconId", R.drawable.ic_action_record);
			notificationIntent.putExtra("com.dradatro.android.common.notification.Action2Title", label);
			notificationIntent.putExtra("com.dradatro.android.common.notification.Action2IntentClassName", actionClass.getName());
			notificationIntent.putExtra("com.dradatro.android.common.notification.Action2IntentBundle", (Bundle) null);
		} else {
			DradatroUtils.logMethodCall(this, "init() has not been called before!");
		}
	}
	
	public final void schedule(long millis) {
		if (notificationIntent != null) {
			PendingIntent sender = PendingIntent.getBroadcast(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
			// RTC fires at the given wall-clock time in milliseconds without waking the device, so
			// delivery can wait until it is awake.
			alarmManager.set(AlarmManager.RTC, millis, sender);

			notificationIntent = null;
		} else {
			DradatroUtils.logMethodCall(this, "init() has not been called before!");
		}
    }

	//Cancels a scheduled (alarm-dependent) notification. If a notification was already created it is still visible!
	public final void cancel2(String intentType) {
		Context context = this.context;
		Intent delIntent;
		PendingIntent sender;
		AlarmManager alarmManager;

		// A fresh intent with the same receiver, type and request code 0 matches the scheduled
		// alarm, because matching ignores extras.
		delIntent = new Intent(context, NotificationReceiver.class);
		delIntent.setType(intentType);
		sender = PendingIntent.getBroadcast(context, 0, delIntent, PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(sender);

		// The stored intent, or a new one when none exists, is also given the type and cancelled.
		// This changes the type of an intent still being built.
		if (notificationIntent == null) {
			notificationIntent = new Intent(this.context, NotificationReceiver.class);
		}
		notificationIntent.setType(intentType);
		sender = PendingIntent.getBroadcast(this.context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
		this.alarmManager.cancel(sender);
	}
}
