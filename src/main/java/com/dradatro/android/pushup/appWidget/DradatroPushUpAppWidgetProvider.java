/*
 * Both the system's periodic update (onUpdate) and an explicit refresh (notifyDatabaseChanged) end
 * in updateWidgets. It reads the record and the next training date from the database helper once,
 * then pushes the same two text lines and the same tap action to every widget id it is given.
 */
package com.dradatro.android.pushup.appWidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.dradatro.android.pushup.activities.FitnessAppLoginActivity;
import com.dradatro.android.pushup.database.PushUpDatabaseHelper;
import com.dradatro.android.pushup.helpers.DateLabelFormatter;
import com.dradatro.android.pushup.helpers.FormatUtils;
import com.dradatro.android.pushup.progf.R;

/**
 * Home-screen widget: the record and the next training date. The session screens call
 * notifyDatabaseChanged after storing a session, so placed widgets show the new values. A tap
 * opens the app through its launcher activity.
 */
public class DradatroPushUpAppWidgetProvider extends AppWidgetProvider {

	/**
	 * Redraws every placed widget; does nothing while none is placed.
	 */
	public static void notifyDatabaseChanged(Context context) {
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		// A null manager leaves nothing to update, so the refresh ends quietly.
		if (manager == null) {
			return;
		}
		// Ids of the widgets placed for this provider class. An empty array means none is placed,
		// and the database is then not read at all.
		int[] ids = manager.getAppWidgetIds(new ComponentName(context, DradatroPushUpAppWidgetProvider.class));
		if (ids != null && ids.length > 0) {
			updateWidgets(context, manager, ids);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// The base implementation runs first; the actual drawing is done by the shared
		// updateWidgets path.
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		updateWidgets(context, appWidgetManager, appWidgetIds);
	}

	private static void updateWidgets(Context context, AppWidgetManager manager, int[] ids) {
		PushUpDatabaseHelper db = PushUpDatabaseHelper.getInstance(context.getApplicationContext());
		// The strings are built once, before the loop, because every widget shows the same values.
		String record = context.getString(R.string.record) + ": " + db.getBestPushups(context);
		String nextTraining = context.getString(R.string.next_training) + ": "
				+ DateLabelFormatter.getDateLabel(context, FormatUtils.getNextTrainingDate(db).getTime());
		// Request code 0 with FLAG_UPDATE_CURRENT gives all widgets one shared PendingIntent, and
		// a later call updates it instead of adding another.
		PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, FitnessAppLoginActivity.class),
				PendingIntent.FLAG_UPDATE_CURRENT);

		for (int id : ids) {
			// A fresh RemoteViews for each id; updateAppWidget replaces that widget's whole layout
			// with it.
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_push_up);
			views.setTextViewText(R.id.widget_txt_record, record);
			views.setTextViewText(R.id.widget_txt_next_training, nextTraining);
			views.setOnClickPendingIntent(R.id.widget_root, open);
			manager.updateAppWidget(id, views);
		}
	}
}
