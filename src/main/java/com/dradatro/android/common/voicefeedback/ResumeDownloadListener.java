/*
 * Handles the "keep downloading" choice by closing the confirmation and showing the progress
 * dialog again, restoring the last stored progress.
 */
package com.dradatro.android.common.voicefeedback;

import android.content.DialogInterface;

final class ResumeDownloadListener implements DialogInterface.OnClickListener {

	final CancelDownloadListener parent;

	ResumeDownloadListener(CancelDownloadListener wrap) {
		this.parent = wrap;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.parent.voiceDownloader.progressDialog.show();

		// -1 means no extraction progress has been stored yet, because only UnzipProgressRunnable
		// writes this field. In that case the bar stays as the dialog last had it.
		if (this.parent.voiceDownloader.progress != -1) {
			this.parent.voiceDownloader.progressDialog.setProgress(parent.voiceDownloader.progress);
			// If extraction had reached 100 while the user was deciding, the session is ended at
			// once rather than leaving the dialog open.
			if (parent.voiceDownloader.progress == 100) {
				if (parent.voiceDownloader.activity != null && !parent.voiceDownloader.activity.isFinishing()) {
					this.parent.voiceDownloader.activity.runOnUiThread(new DismissProgressRunnable(parent.voiceDownloader));
				}
			}
		}
	}
}
