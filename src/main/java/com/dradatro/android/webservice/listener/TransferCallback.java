package com.dradatro.android.webservice.listener;

/**
 * A NetworkListener for long transfers (downloads, unpacking) that also hears the progress in
 * percent.
 */
public interface TransferCallback extends NetworkListener {
	public void onProgress(int progress);
}
