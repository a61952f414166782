package com.dradatro.android.common.sharing.model;

import android.widget.ImageView;

import java.io.Serializable;

/**
 * How the sharing screen looks and what it shares to: the image, logo, title, message and mood it
 * shows, and the Facebook and Twitter switches (shareFacebook, shareTwitter), which the service
 * reads to decide where to post. A network that is not available gets no character limit. Travels
 * in fragment arguments and service intents, so it is Serializable.
 */
public class SharingOptions implements Serializable {
	private static final long serialVersionUID = 1L;

	public boolean shareFacebook;
	public boolean shareTwitter;
	public boolean facebookAvailable = true;
	public boolean twitterAvailable = true;

	public boolean showImage;
	public ImageView.ScaleType imageScaleType = ImageView.ScaleType.CENTER_CROP;
	public boolean doColorFill;
	/** 0xffffff: no image resource, the image is loaded from imageUrl. */
	public int imageResId = 0xffffff;
	public String imageUrl;
	public boolean showLogo;

	public boolean showTitle;
	public String title;

	public boolean showMessage;
	public boolean messageEditable;
	public String message;
	public String messageHint;

	public boolean showMood;
	/** 0 none, 1 awesome, 2 so-so, 3 sluggish, 4 injured, 5 five. */
	public int mood;

	/** The sport device the shared activity was recorded with (see DeviceNameResources). */
	public int deviceType;

	public boolean isFacebookAvailable() {
		return this.facebookAvailable;
	}

	public boolean isTwitterAvailable() {
		return this.twitterAvailable;
	}

	public int getDeviceType() {
		return this.deviceType;
	}
}
