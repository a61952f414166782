/*
 * Runs on the UI thread after a voice language download succeeds. It makes the downloaded language
 * the selected one in the voice feedback settings and shows its label as the summary of the
 * "vf_selected_language" preference. When that preference is a list, it also sets the list value
 * to the language id, then logs the long language name.
 */
package com.dradatro.android.pushup.activities;

import android.preference.ListPreference;
import android.preference.Preference;

import com.dradatro.android.common.util.LogHelper.Logger;
import com.dradatro.android.pushup.viewmodel.PushUpVoiceFeedbackSettings;

final class VoiceLanguageUiUpdater implements Runnable
{
	VoiceLanguageUiUpdater(final VoiceDownloadCallback owner, final PushUpVoiceFeedbackSettings settings)
	{
		this.owner = owner;
		this.settings = settings;
	}

	@Override
	public final void run()
	{
		this.settings.selectedLanguageId.set(this.owner.owner.languageInfo.getId());
		final Preference preference = this.owner.owner.activity.findPreference("vf_selected_language");
		preference.setSummary(this.owner.owner.activity.getLanguageLabel(this.owner.owner.languageInfo));
		// Only a ListPreference has setValue, so the value is set just in that case, while the
		// summary is updated either way.
		if (preference instanceof ListPreference)
		{
			((ListPreference)preference).setValue(String.valueOf(this.owner.owner.languageInfo.getId()));
		}
		Logger.info(SettingsActivity.welcomeTitle, "settings selectedLang: " + this.owner.owner.languageInfo.getLanguageLongFormat(this.owner.owner.activity.getApplicationContext()));
	}
	
	final VoiceDownloadCallback owner;
	final PushUpVoiceFeedbackSettings settings;
}
