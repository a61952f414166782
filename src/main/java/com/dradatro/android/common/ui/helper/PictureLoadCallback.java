package com.dradatro.android.common.ui.helper;

/**
 * Told how the download of a profile picture ended: onPictureLoaded with the file the picture was
 * stored in, if there is one, then onDone in every case.
 */
public interface PictureLoadCallback {
	void onPictureLoaded(String path);

	void onDone();
}
