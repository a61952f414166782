/*
 * Carries out a confirmed cancel. It reports an error, stops the running download and any
 * extraction, then clears the shared download state.
 */
package com.dradatro.android.common.voicefeedback;

import android.content.DialogInterface;

import com.dradatro.android.common.util.ZipExtractor;

final class ConfirmCancelListener implements DialogInterface.OnClickListener {

	final CancelDownloadListener parent;

	ConfirmCancelListener(CancelDownloadListener wrap) {
		this.parent = wrap;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// This does nothing if no download is registered. That can happen when the download or
		// extraction already finished and DismissProgressRunnable cleared it.
		if (VoiceDownloader.currentDownload != null) {
			// The listener gets code 1 for a user cancel, unlike the 3 used for download or unzip
			// failures.
			this.parent.voiceDownloader.listener.onError(1, new Exception("user canceled download of language"),
					"user canceled download of language");
			VoiceDownloader.currentDownload.cancelDownload();
			ZipExtractor.cancel();
			if (parent.voiceDownloader.activity != null && !parent.voiceDownloader.activity.isFinishing()) {
				this.parent.voiceDownloader.activity.runOnUiThread(new DismissProgressRunnable(parent.voiceDownloader));
			}
			dialog.dismiss();
		}
	}
}
