/*
 * Shows an error dialog for a failed voice download, with the message chosen by error code: -2 the
 * download error, -1 the network error and -4 the storage-not-writable text. Any other code shows
 * nothing. The fragment is reached through the callback and then the confirm listener, and every
 * dialog's OK button goes to ErrorDialogCallback, which hands the dialog back to DialogHelper.
 */
package com.dradatro.android.pushup.fragments;

import com.dradatro.android.common.ui.layout.DialogHelper;
import com.dradatro.android.pushup.progf.R;

/**
 * Inform the user about an error
 *
 */
final class VoiceDownloadErrorRunnable implements Runnable {
    /**
     * Error code to be processed
     */
    final int errorCode;

    /**
     * Reference to the parent listener
     */
    final VoiceDownloadCallback parent;

    /**
     * Constructor
     *
     * @param parent
     *            The parent listener
     * @param errorCode
     *            Error code to be processed
     */
    VoiceDownloadErrorRunnable(VoiceDownloadCallback parent, int errorCode) {
        this.parent = parent;
        this.errorCode = errorCode;
    }

    @Override
    public final void run() {
        String errorMessage = null;
        // Created before the switch and shared as the OK callback of whichever dialog is shown.
        ErrorDialogCallback onErrorCommand = new ErrorDialogCallback(this);

        // All three cases use the same title and OK button; only the message text differs.
        switch (errorCode) {
            case -2:
                errorMessage = parent.parent.fragment.getString(R.string.error_voice_download);
                DialogHelper.showDialog(parent.parent.fragment.getActivity(),
                        DialogHelper.createDialogWithCallback(parent.parent.fragment.getActivity(), parent.parent.fragment.getString(R.string.error_voice_download_title),
                                errorMessage, parent.parent.fragment.getString(R.string.ok), onErrorCommand));
                break;
            case -1:
                errorMessage = parent.parent.fragment.getString(R.string.network_error);
                DialogHelper.showDialog(parent.parent.fragment.getActivity(),
                        DialogHelper.createDialogWithCallback(parent.parent.fragment.getActivity(), parent.parent.fragment.getString(R.string.error_voice_download_title),
                                errorMessage, parent.parent.fragment.getString(R.string.ok), onErrorCommand));
                break;
            case -4:
                errorMessage = parent.parent.fragment.getString(R.string.sd_not_writable);
                DialogHelper.showDialog(parent.parent.fragment.getActivity(),
                        DialogHelper.createDialogWithCallback(parent.parent.fragment.getActivity(), parent.parent.fragment.getString(R.string.error_voice_download_title),
                                errorMessage, parent.parent.fragment.getString(R.string.ok), onErrorCommand));
                break;
            // Unlisted codes show no dialog; the failure is then only logged by
            // VoiceDownloadCallback.
            default:
                break;
        }
    }
}
