package com.dradatro.android.pushup.activities;

import android.os.Bundle;
import android.preference.Preference;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.dradatro.android.pushup.database.PushUpDatabaseHelper;
import com.dradatro.android.pushup.helpers.FormatUtils;
import com.dradatro.android.pushup.progf.R;

/**
 * The reminder settings (R.xml.notification_preferences, keyed like NotificationSettings). Each
 * change is copied to its setting; on leaving, the reminder is scheduled again for the next
 * training day with the new settings.
 */
public class NotificationSettingsActivity extends SherlockPreferenceActivity
{
	private static final String[] KEYS = { "notificationEnabled", "notificationTime", "notificationVibration", "notificationCalendarEntry" };

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle(R.string.settings_notification);
		addPreferencesFromResource(R.xml.notification_preferences);
		final NotificationPreferenceChangeListener listener = new NotificationPreferenceChangeListener(this);
		for (final String key : KEYS)
		{
			final Preference preference = findPreference(key);
			preference.setOnPreferenceChangeListener(listener);
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		FormatUtils.scheduleNotification(this, FormatUtils.getNextTrainingDate(PushUpDatabaseHelper.getInstance(this)), true);
	}
}
