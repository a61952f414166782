/*
 * Turns the extras of a scheduled broadcast into a status bar notification. onReceive first
 * forwards an optional nested broadcast. It then checks the title, text, small icon and content
 * class, and logs a warning and posts nothing if any is missing. Otherwise it builds a content
 * PendingIntent, attaches up to three action buttons through addAction, and posts under a fixed
 * tag and id, so each notification replaces the previous one. resolveClass turns the class names
 * carried as strings into classes.
 */
package com.dradatro.android.common.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.dradatro.android.common.AppState;

public class NotificationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The incoming intent must carry extras; missing keys read as null, 0 or false, which the
		// checks below treat as absent.
		Bundle bundle = intent.getExtras();

		String title = bundle.getString("com.dradatro.android.common.notification.Title");
		String subtitle = bundle.getString("com.dradatro.android.common.notification.Subtitle");
		long when = bundle.getLong("com.dradatro.android.common.notification.When");
		int smallIconId = bundle.getInt("com.dradatro.android.common.notification.SmallIconId");
		int largeIconId = bundle.getInt("com.dradatro.android.common.notification.LargeIconId");
		String contentIntentClassName = bundle.getString("com.dradatro.android.common.notification.ContentIntentClassName");
		boolean vibrate = bundle.getBoolean("com.dradatro.android.common.notification.Vibrate");
		boolean playSound = bundle.getBoolean("com.dradatro.android.common.notification.PlaySound");
		boolean bigText = bundle.getBoolean("com.dradatro.android.common.notification.BigText");
		boolean updateNotificationDataOnAppearing = bundle.getBoolean("com.dradatro.android.common.notification.updateNotificationDataOnAppearing");
		Bundle contentIntentBundle = bundle.getBundle("com.dradatro.android.common.notification.ContentIntentBundle");

		if (contentIntentBundle != null) {
			// An intent nested in the content bundle is re-broadcast before any check, so it goes
			// out even when no notification is posted.
			Intent broadcastIntent = (Intent) contentIntentBundle.getParcelable("com.dradatro.android.common.notification.BroadcastIntent");
			if (broadcastIntent != null) {
				// The flag defaults to true, so unless a sender stores false, the broadcast goes
				// out with no receiver permission.
				if (contentIntentBundle.getBoolean("com.dradatro.android.common.notification.BroadcastSendInsecure", true))
					context.sendBroadcast(broadcastIntent);
				else {
					PackageManager packageManager = context.getPackageManager();
					String broadcastPermission = contentIntentBundle.getString("com.dradatro.android.common.notification.BroadcastPermission");
					String broadcastPermissionPackage = contentIntentBundle.getString("com.dradatro.android.common.notification.BroadcastPermissionPackage");
					// With the permission or its package missing, this falls back to a plain
					// broadcast. With both present, the broadcast is sent only if that package
					// holds the permission; otherwise it is dropped.
					if ((broadcastPermission == null) || (broadcastPermissionPackage == null))
						context.sendBroadcast(broadcastIntent);
					else {
						if (packageManager.checkPermission(broadcastPermission, broadcastPermissionPackage) == PackageManager.PERMISSION_GRANTED)
							context.sendBroadcast(broadcastIntent, broadcastPermission);
					}
				}
				// Removing the nested intent keeps it out of the bundle that is later handed to
				// the content activity as an extra.
				contentIntentBundle.remove("com.dradatro.android.common.notification.BroadcastIntent");
			}
		}

		// The nested checks run in order: title, text, small icon, content class. The first
		// failure logs its warning and ends the method.
		if ((title == null) || (title.length() <= 0))
			Log.w(AppState.getInstance().getProjectConfiguration().getLogTag(), "Cannot construct notification without title.");
		else {
			if ((subtitle == null) || (subtitle.length() <= 0))
				Log.w(AppState.getInstance().getProjectConfiguration().getLogTag(), "Cannot construct notification without text.");
			else {
				if (smallIconId <= 0)
					Log.w(AppState.getInstance().getProjectConfiguration().getLogTag(), "Cannot construct notification without small icon.");
				else {
					if (updateNotificationDataOnAppearing) {
						AppState.getInstance().getProjectConfiguration();
					}

					Class<?> contentIntentClass = resolveClass(contentIntentClassName);
					if (contentIntentClass == null)
						Log.w(AppState.getInstance().getProjectConfiguration().getLogTag(), "Cannot construct notification without content intent class.");
					else {
						Intent tmpIntent = new Intent(context, contentIntentClass);
						// The content bundle is passed on under the generic Bundle key, the same
						// key that action intents use for their own bundles.
						tmpIntent.putExtra("com.dradatro.android.common.notification.Bundle", bundle.getBundle("com.dradatro.android.common.notification.ContentIntentBundle"));
						tmpIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						// A random request code from 0 to 9999 keeps this PendingIntent apart from
						// earlier ones for the same activity, so FLAG_UPDATE_CURRENT does not
						// overwrite their extras, though two codes can still collide.
						PendingIntent contentIntent = PendingIntent.getActivity(context, (int) (Math.random() * 10000.0), tmpIntent, PendingIntent.FLAG_UPDATE_CURRENT);

						Bitmap bitmap = null;
						if (largeIconId != 0)
							bitmap = BitmapFactory.decodeResource(context.getResources(), largeIconId);


						NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
						builder.setContentTitle(title);
						builder.setContentText(subtitle);
						if (bigText)
							builder.setStyle(new NotificationCompat.BigTextStyle().bigText(subtitle));
						builder.setContentIntent(contentIntent);
						builder.setSmallIcon(smallIconId);
						builder.setWhen(when);
						builder.setAutoCancel(true);
						if (bitmap != null)
							builder.setLargeIcon(bitmap);

						// Each slot is added only if its extras are complete, and the slots are
						// independent, so slot 2 can appear without slot 1.
						addAction(builder, context, bundle,
								"com.dradatro.android.common.notification.Action1IconId",
								"com.dradatro.android.common.notification.Action1Title",
								"com.dradatro.android.common.notification.Action1IntentClassName",
								"com.dradatro.android.common.notification.Action1IntentBundle");
						addAction(builder, context, bundle,
								"com.dradatro.android.common.notification.Action2IconId",
								"com.dradatro.android.common.notification.Action2Title",
								"com.dradatro.android.common.notification.Action2IntentClassName",
								"com.dradatro.android.common.notification.Action2IntentBundle");
						addAction(builder, context, bundle,
								"com.dradatro.android.common.notification.Action3IconId",
								"com.dradatro.android.common.notification.Action3Title",
								"com.dradatro.android.common.notification.Action3IntentClassName",
								"com.dradatro.android.common.notification.Action3IntentBundle");

						Notification notification = builder.build();
						if (vibrate)
							notification.defaults |= Notification.DEFAULT_VIBRATE;
						if (playSound)
							notification.defaults |= Notification.DEFAULT_SOUND;
						notification.flags = Notification.FLAG_AUTO_CANCEL;

						// The fixed tag and id 786 replace any earlier notification posted here;
						// the action intents carry the same pair.
						notificationManager.notify("dradatroNotification", 786, notification);
					}
				}
			}
		}
	}

	/**
	 * Adds one action button from the extras named by the four keys and returns whether it was
	 * added. It needs a positive icon id, a non-empty title and a class name that resolves.
	 */
	@TargetApi(16)
	private boolean addAction(NotificationCompat.Builder builder,
							  Context context,
							  Bundle bundle,
							  String iconIdExtra,
							  String titleExtra,
							  String intentClassNameExtra,
							  String intentBundleExtra) {
		boolean addAction = false;

		int iconId = bundle.getInt(iconIdExtra);
		String title = bundle.getString(titleExtra);
		String intentClassName = bundle.getString(intentClassNameExtra);
		if ((iconId > 0) &&
				(intentClassName != null) &&
				(title != null) &&
				(title.length() > 0)) {
			Class<?> intentClass = resolveClass(intentClassName);
			if (intentClass != null) {
				Intent tmpIntent = new Intent(context, intentClass);
				// The action intent carries the tag and id passed to notify, so the opened
				// activity can address the posted notification.
				tmpIntent.putExtra("com.dradatro.android.common.notification.NotificationTag", "dradatroNotification");
				tmpIntent.putExtra("com.dradatro.android.common.notification.NotificationId", 786);
				tmpIntent.putExtra("com.dradatro.android.common.notification.Bundle", bundle.getBundle(intentBundleExtra));
				tmpIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				PendingIntent contentIntent = PendingIntent.getActivity(context, (int) (Math.random() * 10000.0), tmpIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				builder.addAction(iconId, title, contentIntent);
				addAction = true;
			}
		}

		return addAction;
	}

	/**
	 * Returns null for a null name or one that Class.forName cannot load, logging the second case
	 * under this method's name; callers treat null as unresolved.
	 */
	private Class<?> resolveClass(String className) {
		Class<?> cls = null;

		if (className != null) {
			try {
				cls = Class.forName(className);
			} catch (ClassNotFoundException e) {
				Log.e(AppState.getInstance().getProjectConfiguration().getLogTag(), getClass().getName() + "::" + new Exception().getStackTrace()[0].getMethodName(), e);
			}
		}

		return cls;
	}
}
