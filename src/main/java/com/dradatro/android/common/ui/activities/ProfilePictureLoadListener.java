/*
 * Reports the outcome of a profile picture download to the owning loader's callback. On success it
 * looks up the disk-cached file and passes its path. The failed, cancelled and completed states
 * each end with onDone, and the start notice does nothing.
 */
package com.dradatro.android.common.ui.activities;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;

final class ProfilePictureLoadListener implements ImageLoadingListener 
{

	final ProfilePictureLoader loader;
	
	ProfilePictureLoadListener(final ProfilePictureLoader profilePictureLoader) 
	{
		loader=profilePictureLoader;
	}
	
	@Override
	public final void onLoadingStarted(String imageUri, View view) 
	{ 
	}
	
	@Override
	public final void onLoadingFailed(String imageUri, View view,FailReason failReason) 
	{
		loader.callback.onDone();
	}
	
	@Override
	public final void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) 
	{
		// look up the file the loaded picture was cached in
		final File cachedImage = DiskCacheUtils.findInCache(imageUri, ImageLoader.getInstance().getDiskCache());
		// The path is passed only when the image was cached to disk and that file still exists;
		// otherwise only onDone runs.
		if(cachedImage != null && cachedImage.exists())
			loader.callback.onPictureLoaded(cachedImage.getAbsolutePath());
		
		loader.callback.onDone();
	}
	
	@Override
	public final void onLoadingCancelled(String imageUri, View view) 
	{
		loader.callback.onDone();
	}
}
