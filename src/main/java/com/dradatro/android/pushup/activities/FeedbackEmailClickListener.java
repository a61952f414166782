package com.dradatro.android.pushup.activities;

import android.preference.Preference;

import com.dradatro.android.common.AppState;
import com.dradatro.android.common.util.ShareIntentBuilder;
import com.dradatro.android.pushup.progf.R;

/**
 * The settings entry "feedback": offers the apps that send e-mail, addressed to the feedback
 * address, with the app's name and version as the subject.
 */
final class FeedbackEmailClickListener implements Preference.OnPreferenceClickListener
{
	final SettingsActivity activity;

	FeedbackEmailClickListener(final SettingsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceClick(final Preference preference)
	{
		final String subject = AppState.getInstance().getProjectConfiguration().getDisplayName(this.activity)
				+ " " + AppState.getInstance().getDataStore().versionName;
		new ShareIntentBuilder(this.activity)
				.setEmails(new String[] { this.activity.getString(R.string.settings_feedback_email) })
				.setSubject(subject)
				.setTitle(this.activity.getString(R.string.settings_feedback))
				.build()
				.show();
		return true;
	}
}
