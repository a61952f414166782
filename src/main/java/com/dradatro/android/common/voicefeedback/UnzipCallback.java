/*
 * Receives the extraction results for the downloaded voice zip. It ends the dialog session and
 * tells the downloader's listener of success or failure, and it forwards unzip progress to the UI
 * thread.
 */
package com.dradatro.android.common.voicefeedback;

import com.dradatro.android.common.AppState;
import com.dradatro.android.common.util.LogHelper;
import com.dradatro.android.webservice.listener.TransferCallback;

final class UnzipCallback implements TransferCallback {

	final DownloadCallback callback;

	UnzipCallback(DownloadCallback callback) {
		this.callback = callback;
	}

	public final void onSuccess(int returnCode, Object data) {
		if (callback.downloader.activity != null && !callback.downloader.activity.isFinishing()) {
			this.callback.downloader.activity.runOnUiThread(new DismissProgressRunnable(this.callback.downloader));
		}
		// Success reaches the listener as code 2 with null data, even when the activity is
		// finishing and the dialog is left as it is.
		callback.downloader.listener.onSuccess(2, null);
	}

	public final void onError(int returnCode, Exception e, String msg) {
		LogHelper.Logger.debug(AppState.getInstance().getProjectConfiguration().getLogTag(), "error while unzipping");
		// Every unzip error is reported as code 3 with a new generic exception. The extractor's
		// own code, exception and message are only logged as a fixed text, or dropped.
		callback.downloader.listener.onError(3, new Exception("error while unzipping"), "error while unzipping");
		if (callback.downloader.activity != null && !callback.downloader.activity.isFinishing()) {
			this.callback.downloader.activity.runOnUiThread(new DismissProgressRunnable(this.callback.downloader));
		}
	}

	public final void onProgress(int progress) {
		if (callback.downloader.activity != null && !callback.downloader.activity.isFinishing()) {
			this.callback.downloader.activity.runOnUiThread(new UnzipProgressRunnable(this, progress));
		}
	}
}
