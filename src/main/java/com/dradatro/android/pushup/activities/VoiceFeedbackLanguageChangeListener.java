package com.dradatro.android.pushup.activities;

import android.app.Dialog;
import android.preference.ListPreference;
import android.preference.Preference;

import com.dradatro.android.common.ui.layout.DialogActionListener;
import com.dradatro.android.common.ui.layout.DialogBuilder;
import com.dradatro.android.common.ui.layout.DialogHelper;
import com.dradatro.android.common.util.DradatroUtils;
import com.dradatro.android.common.util.StorageUtils;
import com.dradatro.android.common.viewmodel.VoiceFeedbackLanguageInfo;
import com.dradatro.android.common.voicefeedback.VoiceDownloader;
import com.dradatro.android.pushup.contentProvider.FitnessDataStore;
import com.dradatro.android.pushup.progf.R;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.dradatro.android.pushup.viewmodel.PushUpVoiceFeedbackSettings;

/**
 * Change listener of the voice language list on the settings screen. A language whose voice
 * files are on the device and current is selected at once. Otherwise its pack is offered: OK
 * downloads it (VoiceDownloadCallback selects it when done), Cancel keeps a pack already on the
 * device (LanguageSelectCallback). Without network or writable storage the download ends at once
 * with -1 or -4, shown like the downloader's own errors.
 */
final class VoiceFeedbackLanguageChangeListener implements Preference.OnPreferenceChangeListener, DialogActionListener
{
	VoiceFeedbackLanguageChangeListener(final SettingsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceChange(final Preference preference, final Object newValue)
	{
		this.languagePreference = (ListPreference) preference;
		this.languageInfo = FitnessDataStore.getInstance(this.activity.getApplicationContext()).getLanguageInfoById(Integer.valueOf(String.valueOf(newValue)));
		if (this.languageInfo == null)
		{
			return false;
		}
		final PushUpVoiceFeedbackSettings settings = PushUpViewModel.getInstance().getSettingsViewModel().getVoiceFeedbackSettings();
		if (this.languageInfo.isAvailable.get().booleanValue() && !this.languageInfo.isUpdateAvailable())
		{
			// The list stores the new value itself.
			settings.selectedLanguageId.set(Integer.valueOf(this.languageInfo.getId()));
			this.languagePreference.setSummary(this.activity.getLanguageLabel(this.languageInfo));
			return true;
		}
		final String body = this.activity.getString(this.languageInfo.isUpdateAvailable() ? R.string.voice_download_update_available : R.string.initial_voice_download,
				this.languageInfo.getLanguageLongFormat(this.activity));
		final Dialog dialog = DialogHelper.createDialogWithButtons(this.activity, this.activity.getString(R.string.initial_voice_download_title), body,
				this.activity.getString(R.string.ok), this, this.activity.getString(R.string.cancel), new LanguageSelectCallback(this, settings));
		DialogHelper.showDialog(this.activity, dialog);
		// The callbacks set the list's value once the language can be used.
		return false;
	}

	/**
	 * OK of the download offer.
	 */
	@Override
	public final void onAction(final DialogBuilder dialogBuilder)
	{
		DialogHelper.showBuilderDialog(this.activity, dialogBuilder);
		final String version = this.languageInfo.getCurrentVersionOfLanguage();
		final VoiceDownloadCallback callback = new VoiceDownloadCallback(this, version);
		// The downloader itself returns without a word when offline or without storage.
		if (!DradatroUtils.isNetworkAvailable(this.activity))
		{
			callback.onError(-1, new Exception("no connection"), "no connection");
		}
		else if (!StorageUtils.isExternalStorageAvailable())
		{
			callback.onError(-4, new Exception("could not find external storage"), "could not find external storage");
		}
		else
		{
			new VoiceDownloader(this.activity, callback).downloadVoice(this.languageInfo.language.get(), version, "android-pushup", "pushup",
					this.languageInfo.getSystemName());
		}
	}

	final SettingsActivity activity;
	VoiceFeedbackLanguageInfo languageInfo;
	ListPreference languagePreference;
}
