/*
 * Downloads a language voice pack as a zip into the app's storage and unzips it, showing a
 * cancellable progress dialog. downloadVoice checks input, network and storage. It then starts a
 * FileDownloadTask whose DownloadCallback hands off to UnzipCallback, and the runnables update
 * this object's dialog on the UI thread. The static currentDownload allows one download at a time
 * across all instances; it stays set until DismissProgressRunnable clears it.
 */
package com.dradatro.android.common.voicefeedback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import com.dradatro.android.common.ResourceIds;
import com.dradatro.android.common.util.LogHelper;
import com.dradatro.android.common.util.StorageUtils;
import com.dradatro.android.common.util.requests.FileDownloadTask;
import com.dradatro.android.webservice.listener.NetworkListener;

import java.io.File;

public final class VoiceDownloader {

	/**
	 * The value is null when idle. It is set at the start of a download and cleared only by
	 * DismissProgressRunnable, and it is read by the cancel handling to stop the task.
	 */
	static FileDownloadTask currentDownload = null;
	final Activity activity;
	ProgressDialog progressDialog;
	String languageCode;
	final NetworkListener listener;
	/**
	 * -1 means no extraction progress has been seen yet. It is written only by
	 * UnzipProgressRunnable and is never reset, so a reused downloader keeps the last value.
	 */
	int progress = -1;
	private DownloadCallback callback;

	public VoiceDownloader(Activity activity, NetworkListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	/**
	 * The listener holds this object so that its confirm and resume handlers can reach the dialog,
	 * activity and download state.
	 */
	private final DialogInterface.OnCancelListener cancelListener = new CancelDownloadListener(this);

	/**
	 * @param androidSuffix
	 *            appended to the language code in the file name
	 * @param platformFolder
	 *            platform folder on the server, defaults to android
	 * @param pathSuffixbelow
	 *            subfolder below the voices directory. can be null or ""
	 */
	public void downloadVoice(String productFileName, String androidSuffix, String platformFolder, String pathSuffixbelow,
			String languageCode) {
		// Missing or empty values return silently, without any listener call, as do the network
		// and storage checks below.
		if (productFileName == null || productFileName.length() <= 0 || androidSuffix == null || androidSuffix.length() <= 0) {
			return;
		}
		// do default if null or empty
		if (platformFolder == null || platformFolder.length() == 0) {
			platformFolder = "android";
		}
		ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);

		if (connectivityManager == null || connectivityManager.getActiveNetworkInfo() == null
				|| !connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting()) {
			// no connectivity
			return;
		}
		if (!StorageUtils.isExternalStorageAvailable()) {
			return;
		}
		// A call made while another download is registered is ignored silently, with no error to
		// the listener.
		if (currentDownload == null) {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setMax(100);
			progressDialog.setProgress(0);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setTitle(this.activity.getString(ResourceIds.download_dialog_text));
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(cancelListener);
			progressDialog.show();
			// Creating the callback also stores languageCode on this object for the extraction
			// step.
			callback = new DownloadCallback(this, languageCode);
			currentDownload = new FileDownloadTask(activity.getApplicationContext(), callback);
			// For android, en and _x this gives .../voices/android/en/en_x.zip.
			// The system property voicefeedback.baseUrl, when set, replaces the default base (tests
			// point it at the local backend).
			final String urlVoiceSource = System.getProperty("voicefeedback.baseUrl", "https://mobileassets.example/voices") + "/" + platformFolder + File.separator + languageCode
					+ File.separator + languageCode + androidSuffix + ".zip";
			String destination = StorageUtils.getDradatroDirectory() + File.separator + "voices";
			// pathSuffixbelow changes only the local directory, not the URL. With "de" the files
			// go to .../voices/de.
			if (pathSuffixbelow != null && pathSuffixbelow.length() > 0) {
				destination += File.separator + pathSuffixbelow;
			}
			// For en and _x, the saved file is named en_x.zip, the same name the URL ends in.
			final String destinationFileName = languageCode + androidSuffix + ".zip";
			LogHelper.Logger.debug("vfbDownloadMgr", urlVoiceSource + "   -    " + destination + "       -      " + destinationFileName);
			// The task takes the source URL, the target directory and the file name, in that
			// order.
			currentDownload.execute(new String[] { urlVoiceSource, destination, destinationFileName });
		}
	}

}
