/*
 * Runs on the UI thread once the download succeeds. It resets the bar to 0 and changes the dialog
 * title to the extraction text, so the same dialog then shows unzip progress.
 */
package com.dradatro.android.common.voicefeedback;

import com.dradatro.android.common.ResourceIds;

final class SetTitleRunnable implements Runnable {

	SetTitleRunnable(DownloadCallback callback) {
		this.callback = callback;
	}

	final DownloadCallback callback;

	public final void run() {
		this.callback.downloader.progressDialog.setProgress(0);
		this.callback.downloader.progressDialog.setTitle(this.callback.downloader.activity.getString(ResourceIds.extract_dialog_text));
	}
}
