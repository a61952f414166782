/*
 * Network listener for downloading one voice feedback language. On success, it marks the owner's
 * language info available, stores the version given at creation, saves the info through
 * FitnessDataStore and posts VoiceLanguageUiUpdater to the UI thread. On error, it posts
 * VoiceDownloadErrorRunnable with the error code. Both paths touch views only through
 * runOnUiThread.
 */
package com.dradatro.android.pushup.activities;

import com.dradatro.android.webservice.listener.NetworkListener;
import com.dradatro.android.common.util.LogHelper.Logger;
import com.dradatro.android.pushup.contentProvider.FitnessDataStore;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.dradatro.android.pushup.viewmodel.PushUpVoiceFeedbackSettings;

final class VoiceDownloadCallback implements NetworkListener
{
	VoiceDownloadCallback(final VoiceFeedbackLanguageChangeListener owner, final String version)
	{
		this.owner = owner;
		this.version = version;
	}

	@Override
	public final void onError(final int errorCode, final Exception ex, final String message)
	{
		this.owner.activity.runOnUiThread(new VoiceDownloadErrorRunnable(this, errorCode));
	}

	@Override
	public final void onSuccess(final int n, final Object o)
	{
        Logger.debug(SettingsActivity.welcomeTitle, "temp: " + owner.languageInfo.toString(owner.activity.getApplicationContext()));
		this.owner.languageInfo.isAvailable.set(true);
		this.owner.languageInfo.version.set(this.version);
		// The info is saved after both fields are set, so the stored record holds the available
		// flag and the new version together.
		FitnessDataStore.getInstance(this.owner.activity.getApplicationContext()).saveLanguageInfo(this.owner.languageInfo);
		final PushUpVoiceFeedbackSettings voiceFeedbackSettings = PushUpViewModel.getInstance().getSettingsViewModel().getVoiceFeedbackSettings();
		// The settings object is fetched here and handed to the UI runnable, which writes the
		// selected language id into it.
		this.owner.activity.runOnUiThread(new VoiceLanguageUiUpdater(this, voiceFeedbackSettings));
	}

	final VoiceFeedbackLanguageChangeListener owner;
	final String version;
}
