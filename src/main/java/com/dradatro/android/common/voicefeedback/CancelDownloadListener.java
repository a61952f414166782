/*
 * Handles cancelling the download progress dialog by asking the user to confirm. Yes goes to
 * ConfirmCancelListener and No to ResumeDownloadListener, and both reach the downloader through
 * this listener's field.
 */
package com.dradatro.android.common.voicefeedback;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dradatro.android.common.ResourceIds;

final class CancelDownloadListener implements DialogInterface.OnCancelListener {

	final VoiceDownloader voiceDownloader;

	CancelDownloadListener(VoiceDownloader voiceDownloader) {
		this.voiceDownloader = voiceDownloader;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// Cancelling has already closed the progress dialog, so this second dialog decides whether
		// the download really stops or the progress dialog is shown again.
		AlertDialog.Builder builder = new AlertDialog.Builder(this.voiceDownloader.activity);
		builder.setMessage(this.voiceDownloader.activity.getResources().getString(ResourceIds.download_cancel_question)).setPositiveButton(
				this.voiceDownloader.activity.getResources().getString(ResourceIds.download_cancel_yes), new ConfirmCancelListener(this))
				.setNegativeButton(this.voiceDownloader.activity.getResources().getString(ResourceIds.download_cancel_no), new ResumeDownloadListener(this))
				.create().show();
	}
}
