/*
 * Receives the result of the voice download started by VoiceDownloadConfirmListener. On success it
 * marks the language available at its current version, selects it in the voice-feedback settings
 * and saves it to the data store. On error it shows a dialog on the UI thread through
 * VoiceDownloadErrorRunnable and logs the failure.
 */
package com.dradatro.android.pushup.fragments;

import com.dradatro.android.common.util.log.Logger;
import com.dradatro.android.pushup.contentProvider.FitnessDataStore;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.dradatro.android.webservice.listener.NetworkListener;

/**
 * Callback for certain events
 */
final class VoiceDownloadCallback implements NetworkListener {
    /**
     * Reference to the parent object
     */
    final VoiceDownloadConfirmListener parent;

    /**
     * Constructor
     *
     * @param parent
     *            The parent listener
     */
    VoiceDownloadCallback(VoiceDownloadConfirmListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onSuccess(int statusCode, Object response) {
        // set voice feedback settings
        parent.languageInfo.isAvailable.set(true);
        // Stores the version that was just downloaded as the language's installed version.
        parent.languageInfo.version.set(parent.languageInfo.getCurrentVersionOfLanguage());
        PushUpViewModel.getInstance().getSettingsViewModel().getVoiceFeedbackSettings().selectedLanguageId.set(parent.languageInfo.getId());

        // save changed lang info to db
        FitnessDataStore.getInstance(parent.fragment.getActivity().getApplicationContext()).saveLanguageInfo(parent.languageInfo);
    }

    @Override
    public final void onError(int errorCode, Exception exception, String data) {
        // runOnUiThread moves the dialog to the UI thread, or runs it at once when called from
        // there.
        parent.fragment.getActivity().runOnUiThread(new VoiceDownloadErrorRunnable(this, errorCode));
        Logger.error("dradatroFitnessApps", "MainActivity::onPostCreate, error while downloading language");
    }
}
