/*
 * Applies one extraction progress value on the UI thread. It also stores the value in the
 * downloader so that ResumeDownloadListener can restore the bar after a cancel prompt.
 */
package com.dradatro.android.common.voicefeedback;

final class UnzipProgressRunnable implements Runnable {

	UnzipProgressRunnable(UnzipCallback unzipCallback, int progress) {
		this.unzipCallback = unzipCallback;
		this.progress = progress;
	}

	final UnzipCallback unzipCallback;
	final int progress;

	public final void run() {
		this.unzipCallback.callback.downloader.progressDialog.setProgress(progress);
		this.unzipCallback.callback.downloader.progress = progress;
	}

}
