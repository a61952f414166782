package com.dradatro.android.common.ui.activities;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dradatro.android.common.ui.helper.PictureLoadCallback;

/**
 * Requests the 800x800 Facebook profile picture for facebookMe's id from the Facebook graph (the
 * facebook.graphUrl setting). facebookMe must be set before run() is called.
 */
final class ProfilePictureLoader implements Runnable {

	final BaseLoginActivity activity;
	final PictureLoadCallback callback;
	
	ProfilePictureLoader(final BaseLoginActivity theActivity, final PictureLoadCallback theCallback) 
	{
		activity=theActivity;
		callback=theCallback;
	}
	
	@Override
	public final void run()
	{
		ImageLoader.getInstance().loadImage(String.format(System.getProperty("facebook.graphUrl", "http://graph.facebook.com") + "/%s/picture?width=800&height=800", activity.facebookMe.getId()), 
				new ProfilePictureLoadListener(this));
	}

}
