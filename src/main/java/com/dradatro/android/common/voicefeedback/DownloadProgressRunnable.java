/*
 * Posts one download progress value to the downloader's dialog on the UI thread. Unlike the unzip
 * progress, it does not store the value in the downloader's progress field.
 */
package com.dradatro.android.common.voicefeedback;

final class DownloadProgressRunnable implements Runnable {

	final DownloadCallback callback;
	final int progress;

	DownloadProgressRunnable(DownloadCallback downloadCallback, int progress) {
		this.callback = downloadCallback;
		this.progress = progress;
	}

	public final void run() {
		this.callback.downloader.progressDialog.setProgress(progress);
	}
}
