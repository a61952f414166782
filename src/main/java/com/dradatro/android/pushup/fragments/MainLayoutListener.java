/*
 * Runs once after the first layout pass of the main fragment: it removes itself, then checks the
 * voice-feedback language, but only with a connected network and available external storage. On
 * the first run it offers the voice pack for the device language, or checks it for an update if it
 * is already installed; on later runs it only checks for an update. Finally it sets
 * MainFragment.layoutReady so later views do not register it again.
 */
package com.dradatro.android.pushup.fragments;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.view.ViewTreeObserver;

import com.dradatro.android.common.util.StorageUtils;
import com.dradatro.android.common.viewmodel.VoiceFeedbackLanguageInfo;
import com.dradatro.android.pushup.pro.AppConfigAccessor;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import java.util.Locale;

/**
 * Called when the main layout has been laid out
 *
 */
final class MainLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * The parent fragment
     */
    final MainFragment fragment;

    /**
     * Constructor
     *
     * @param fragment
     *            The parent fragment
     */
    MainLayoutListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public final void onGlobalLayout() {

        // Removed on the first call so the check runs once; the removal method is named
        // differently before API 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            fragment.motivationLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            fragment.motivationLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }

        AppConfigAccessor.getInstance();

        // check for voice feedback language update
        final ConnectivityManager cm = (ConnectivityManager) fragment.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connection or external storage nothing is offered, but layoutReady is still
        // set below.
        if (cm != null) {
            // no network connection no download necessary
            if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting()) {
                if (StorageUtils.isExternalStorageAvailable()) {
                    // check if we already asked the user to download the language
                    if (PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().voiceFeedbackInitialDownload.get()) {
                        fragment.checkVoiceFeedbackUpdate();
                    } else {
                        PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().voiceFeedbackInitialDownload.set(true);

                        // ask if user wants to download the original language of the app
                        VoiceFeedbackLanguageInfo lang = PushUpViewModel.getInstance().getSettingsViewModel().getVoiceFeedbackSettings().getLanguageInfo(Locale.getDefault().getLanguage(),
                                0);
                        if (lang != null) {
                            if (lang.isAvailable.get()) {
                                fragment.checkVoiceFeedbackUpdate();
                            } else {
                                fragment.showVoiceDownloadDialog(lang);
                            }
                        }
                    }
                }
            }
        }

        MainFragment.layoutReady = true;
    }
}
