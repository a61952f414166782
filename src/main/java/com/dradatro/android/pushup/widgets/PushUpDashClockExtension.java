/*
 * Publishes a DashClock card showing the user's best count and next training date. On each update
 * it reads from the database helper singleton, picks an icon for the configured exercise type,
 * builds the status and expanded texts, and publishes them with a click intent that opens the
 * login activity.
 */
package com.dradatro.android.pushup.widgets;

import android.content.Intent;

import com.google.android.apps.dashclock.api.DashClockExtension;
import com.google.android.apps.dashclock.api.ExtensionData;
import com.dradatro.android.common.AppState;
import com.dradatro.android.pushup.FitnessAppConfiguration;
import com.dradatro.android.pushup.activities.FitnessAppLoginActivity;
import com.dradatro.android.pushup.database.PushUpDatabaseHelper;
import com.dradatro.android.pushup.helpers.DateLabelFormatter;
import com.dradatro.android.pushup.helpers.FormatUtils;
import com.dradatro.android.pushup.progf.R;

import java.util.Calendar;

public class PushUpDashClockExtension extends DashClockExtension {

	@Override
	protected void onInitialize(boolean isReconnect) {
		super.onInitialize(isReconnect);
		// Asks the host to also request fresh data when the screen turns on, not only on its usual
		// schedule.
		setUpdateWhenScreenOn(true);
	}

	@Override
	protected void onUpdateData(int reason) {
		PushUpDatabaseHelper dbHelper = PushUpDatabaseHelper.getInstance(getApplicationContext());
		
		int records = dbHelper.getBestPushups(getApplicationContext());
		Calendar nextTraining = FormatUtils.getNextTrainingDate(dbHelper);
		String label = DateLabelFormatter.getDateLabel(getApplicationContext(), nextTraining.getTime());
		
		String exerciseType = ((FitnessAppConfiguration) AppState.getInstance().getProjectConfiguration()).getExerciseType();
		// Default icon, kept when the exercise type matches none of the four known values.
		int exerciseIcon = R.drawable.ic_me_pushup;
		
		if (exerciseType.equals("pullups")) {
			exerciseIcon = R.drawable.ic_me_pullup;
		} else if (exerciseType.equals("pushups")) {
			exerciseIcon = R.drawable.ic_me_pushup;
		} else if (exerciseType.equals("situps")) {
			exerciseIcon = R.drawable.ic_me_situp;
		} else if (exerciseType.equals("squats")) {
			exerciseIcon = R.drawable.ic_me_squats;
		}
		
		String recordPeriod = getString(FormatUtils.getExerciseTitleResId());
		
		String recordString = getString(R.string.record) + ": " + records;
		// Status spans two lines, the record line and then the exercise title; the expanded title
		// joins the same two parts with a space instead.
		String status = "" + recordString + "\n" + recordPeriod;
		String expandedTitle =  recordString + " " + recordPeriod;
		String expandedBody = getString(R.string.next_training) + ": " + label;
		
		publishUpdate(new ExtensionData()
			.visible(true)
			.icon(exerciseIcon)
			.status(status)
			.expandedTitle(expandedTitle)
			.expandedBody(expandedBody)
			.clickIntent(new Intent(this, FitnessAppLoginActivity.class)));
	}
	
}
