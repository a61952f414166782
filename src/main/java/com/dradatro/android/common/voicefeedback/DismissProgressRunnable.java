/*
 * Runs on the UI thread to end a download session: it closes the progress dialog, resets its bar
 * and clears the shared running download.
 */
package com.dradatro.android.common.voicefeedback;

import com.dradatro.android.common.ui.layout.DialogHelper;

final class DismissProgressRunnable implements Runnable {

	DismissProgressRunnable(VoiceDownloader downloader) {
		this.downloader = downloader;
	}

	final VoiceDownloader downloader;

	public final void run() {
		DialogHelper.dismissDialog(this.downloader.activity, this.downloader.progressDialog);
		this.downloader.progressDialog.setProgress(0);
		// Clearing the static slot is what lets downloadVoice start a new download. Until this
		// runs, further calls are ignored.
		VoiceDownloader.currentDownload = null;
	}
}
