package com.dradatro.android.pushup.fragments;

import com.dradatro.android.common.ui.layout.ButtonCallback;
import com.dradatro.android.common.ui.layout.DialogBuilder;
import com.dradatro.android.common.ui.layout.DialogHelper;

/**
 * Cancel the download of language pack
 *
 */
final class VoiceDownloadCancelListener implements ButtonCallback {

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
    VoiceDownloadCancelListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogBuilder dialog) {
        // No download starts and no setting changes here; the flags checked before the dialog were
        // already set, so it is not offered again while they stay set.
        DialogHelper.showBuilderDialog(this.fragment.getActivity(), dialog);
    }
}
