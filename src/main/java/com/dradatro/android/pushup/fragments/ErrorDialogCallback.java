package com.dradatro.android.pushup.fragments;

import com.dradatro.android.common.ui.layout.DialogActionListener;
import com.dradatro.android.common.ui.layout.DialogBuilder;
import com.dradatro.android.common.ui.layout.DialogHelper;

/**
 * Callback from the dialog
 *
 */
final class ErrorDialogCallback implements DialogActionListener {

    /**
     * Reference to the parent object
     */
    final VoiceDownloadErrorRunnable parent;

    /**
     * Constructor
     *
     * @param parent
     *            The parent object
     */
    ErrorDialogCallback(VoiceDownloadErrorRunnable parent) {
        this.parent = parent;

    }

    @Override
    public final void onAction(DialogBuilder dialog) {
        // The chain runs runnable, download callback, confirm listener, fragment; the builder goes
        // back to DialogHelper with the fragment's activity.
        DialogHelper.showBuilderDialog(parent.parent.parent.fragment.getActivity(), dialog);
    }
}
