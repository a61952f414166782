/*
 * Receives transfer results for the voice zip download. On success it switches the dialog to
 * extraction and unzips the file. Errors are forwarded to the downloader's listener, and progress
 * is pushed to the dialog, with all UI work posted to the UI thread.
 */
package com.dradatro.android.common.voicefeedback;

import com.dradatro.android.common.util.ZipExtractor;
import com.dradatro.android.webservice.listener.TransferCallback;

final class DownloadCallback implements TransferCallback {

	final VoiceDownloader downloader;

	public DownloadCallback(VoiceDownloader voiceDownloader, String languageCode) {
		this.downloader = voiceDownloader;
		// The language code is stored on the downloader here, before the download starts, so that
		// extraction can use it later.
		this.downloader.languageCode = languageCode;
	}

	public final void onSuccess(int returnCode, Object data) {
		if (downloader.activity != null && !downloader.activity.isFinishing()) {
			this.downloader.activity.runOnUiThread(new SetTitleRunnable(this));
			// The data is cast to String and passed as the file to extract. If the activity is
			// gone or finishing, neither extraction nor any listener call happens.
			ZipExtractor.extract((String) data, this.downloader.languageCode, new UnzipCallback(this));
		}
	}

	public final void onError(int returnCode, Exception e, String msg) {
		// Codes -1 to -3 reach the listener unchanged. Any other code, including 0 or positive
		// values, is replaced by code 3 with a generic exception, so the original exception is
		// lost.
		switch (returnCode) {
		case -3:
		case -2:
		case -1:
			downloader.listener.onError(returnCode, e, msg);
			break;
		default:
			downloader.listener.onError(3, new Exception("error while downloading"), "error while downloading");
			break;
		}
		if (downloader.activity != null && !downloader.activity.isFinishing()) {
			downloader.activity.runOnUiThread(new DismissProgressRunnable(this.downloader));
		}
	}

	public final void onProgress(int progress) {
		if (downloader.activity != null && !downloader.activity.isFinishing()) {
			this.downloader.activity.runOnUiThread(new DownloadProgressRunnable(this, progress));
		}
	}
}
