/*
 * Wraps a NotificationCompat.Builder that the constructor stamps with the creation time and
 * auto-cancel. Callers set the icon, title, text and actions in any order, then call build. Each
 * setter forwards its value to the builder unchanged.
 */
package com.dradatro.android.common.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

/**
 * Builds a notification from a small icon, a title, a text and its actions. It closes when
 * tapped.
 */
public class NotificationHelper {

	private final NotificationCompat.Builder builder;

	public NotificationHelper(Context context) {
		builder = new NotificationCompat.Builder(context);
		builder.setWhen(System.currentTimeMillis());
		builder.setAutoCancel(true);
	}

	public final void setSmallIcon(int iconId) {
		builder.setSmallIcon(iconId);
	}

	public final void setTitle(String title) {
		builder.setContentTitle(title);
	}

	public final void setText(String text) {
		builder.setContentText(text);
	}

	public final void addAction(int iconId, String title, PendingIntent intent) {
		builder.addAction(iconId, title, intent);
	}

	public final Notification build() {
		return builder.build();
	}
}
