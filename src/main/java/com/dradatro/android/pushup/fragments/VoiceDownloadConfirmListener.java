package com.dradatro.android.pushup.fragments;

import com.dradatro.android.common.ui.layout.DialogActionListener;
import com.dradatro.android.common.ui.layout.DialogBuilder;
import com.dradatro.android.common.ui.layout.DialogHelper;
import com.dradatro.android.common.viewmodel.VoiceFeedbackLanguageInfo;
import com.dradatro.android.common.voicefeedback.VoiceDownloader;

/**
 * Listener for the positive button of dialog to confirm voice feedback language download
 *
 */
final class VoiceDownloadConfirmListener implements DialogActionListener {
    /**
     * Language to be downloaded
     */
    final VoiceFeedbackLanguageInfo languageInfo;

    /**
     * The caller fragment
     */
    final MainFragment fragment;

    /**
     * Constructor
     *
     * @param fragment
     *            {@link MainFragment}
     *
     * @param languageInfo
     *            Language to be downloaded
     */
    VoiceDownloadConfirmListener(MainFragment fragment, VoiceFeedbackLanguageInfo languageInfo) {
        this.fragment = fragment;
        this.languageInfo = languageInfo;
    }

    @Override
    public final void onAction(DialogBuilder dialog) {
        DialogHelper.showBuilderDialog(this.fragment.getActivity(), dialog);

        // VoiceDownloadCallback stores the language on success and shows an error dialog on
        // failure. The version passed is the language's current version, the same value stored on
        // success.
        new VoiceDownloader(this.fragment.getActivity(), new VoiceDownloadCallback(this)).downloadVoice(languageInfo.language.get(), languageInfo.getCurrentVersionOfLanguage(),
                "android-pushup", "pushup", languageInfo.getSystemName());
    }
}
