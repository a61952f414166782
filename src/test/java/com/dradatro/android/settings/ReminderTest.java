/*
 * Checks the reminder chain from end to end with Robolectric: the notification settings screen
 * stores the time and the switch in the shared view model, leaving the screen schedules an alarm,
 * and firing that alarm posts a notification. The time is set and the checkbox clicked before the
 * activity is paused and stopped, and the alarm is read only after that stop. The posted
 * notification must open the login screen on tap and carry two actions, leading to the training
 * and record screens.
 */
package com.dradatro.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.preference.CheckBoxPreference;

import com.dradatro.android.pushup.activities.FitnessAppLoginActivity;
import com.dradatro.android.pushup.activities.NotificationSettingsActivity;
import com.dradatro.android.pushup.activities.PushUpRecordActivity;
import com.dradatro.android.pushup.activities.PushUpTrainingActivity;
import com.dradatro.android.pushup.progf.R;
import com.dradatro.android.pushup.viewmodel.NotificationSettings;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

/** Switching the reminder on schedules it; when the alarm fires the notification shows its two actions. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

	/**
	 * The Robolectric application; the assertions read its shadowed alarm and notification
	 * services.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void reminderSwitchedOnIsScheduledAndShownWithTwoActions() {
		Fixtures.freshDatabase();
		// Taken before the screen is built, so the asserts below see the values the screen wrote
		// into the shared view model.
		NotificationSettings settings = PushUpViewModel.getInstance().getSettingsViewModel().getNotificationSettings();
		ActivityController<NotificationSettingsActivity> controller = Robolectric.buildActivity(NotificationSettingsActivity.class).setup();
		NotificationSettingsActivity activity = controller.get();
		// Calling the change listener directly feeds the string "07:30" through the screen's own
		// handling of a new time; the hour assertion below expects 7 from it.
		activity.findPreference("notificationTime").getOnPreferenceChangeListener().onPreferenceChange(activity.findPreference("notificationTime"), "07:30");
		CheckBoxPreference enabled = (CheckBoxPreference) activity.findPreference("notificationEnabled");
		// One click flips the checkbox, and the assertion expects it on afterwards, so it starts
		// off on a fresh database.
		enabled.performClick(activity.getPreferenceScreen());
		assertTrue(settings.notificationEnabled.get());
		assertEquals(7, settings.notificationTime.get().get(Calendar.HOUR_OF_DAY));

		// leaving the screen schedules the reminder at 07:30 of the next training day
		controller.pause().stop();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertNotNull(alarm);
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, at.get(Calendar.MINUTE));

		// Firing the alarm queues work on the main looper, so the looper is idled before the
		// notification is looked up by its tag and id.
		alarms.fireAlarm(alarm);
		ShadowLooper.shadowMainLooper().idle();
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification("dradatroNotification", 786);
		assertNotNull(notification);
		assertEquals(app.getString(R.string.notification_text), shadowOf(notification).getContentText().toString());
		assertEquals(FitnessAppLoginActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals(2, notification.actions.length);
		assertEquals(app.getString(R.string.training), notification.actions[0].title.toString());
		assertEquals(PushUpTrainingActivity.class.getName(), shadowOf(notification.actions[0].actionIntent).getSavedIntent().getComponent().getClassName());
		assertEquals(app.getString(R.string.record), notification.actions[1].title.toString());
		assertEquals(PushUpRecordActivity.class.getName(), shadowOf(notification.actions[1].actionIntent).getSavedIntent().getComponent().getClassName());
	}
}
