/*
 * Runs on the UI thread after a failed voice download and shows an error dialog for the code it
 * was given. All three dialogs share the same title and OK label.
 */
package com.dradatro.android.pushup.activities;

import com.dradatro.android.common.ui.layout.DialogHelper;
import com.dradatro.android.pushup.progf.R;

final class VoiceDownloadErrorRunnable implements Runnable
{
	VoiceDownloadErrorRunnable(final VoiceDownloadCallback owner, final int errorCode)
	{
		this.owner = owner;
		this.errorCode = errorCode;
	}

	@Override
	public final void run()
	{
		// Shows an error dialog matching the download error code; other codes are ignored
		switch (this.errorCode)
		{
			// -4 shows the storage-not-writable message.
			case -4:
			{
				DialogHelper.showDialog(owner.owner.activity, DialogHelper.createDialogFromResources(owner.owner.activity, R.string.error_voice_download_title, R.string.sd_not_writable, R.string.ok));
				break;
			}
			// -2 shows the general download error message.
			case -2:
			{
				DialogHelper.showDialog(owner.owner.activity, DialogHelper.createDialogFromResources(owner.owner.activity, R.string.error_voice_download_title, R.string.error_voice_download, R.string.ok));
				break;
			}
			// -1 shows the network error message.
			case -1:
			{
				DialogHelper.showDialog(owner.owner.activity, DialogHelper.createDialogFromResources(owner.owner.activity, R.string.error_voice_download_title, R.string.network_error, R.string.ok));
				break;
			}
			// Any other code, such as 0 or -3, shows no dialog.
			default:
			{
				break;
			}
		}
	}

	final int errorCode;
	final VoiceDownloadCallback owner;
}
