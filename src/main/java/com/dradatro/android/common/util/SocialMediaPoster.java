package com.dradatro.android.common.util;

import android.app.Activity;

import com.dradatro.android.common.util.requests.WebserviceRequestFactory;
import com.dradatro.android.pushup.helpers.SocialMediaSharer;

/**
 * Shares an awarded badge (its name and picture URL) to Facebook, Google+ or Twitter through the
 * social media sharer; the share listener hears the same codes.
 */
public final class SocialMediaPoster
{
	private final SocialMediaSharer sharer;

	public SocialMediaPoster(Activity activity)
	{
		sharer = new SocialMediaSharer(activity);
	}

	public final void setShareListener(ShareListener listener)
	{
		sharer.setListener(listener);
	}

	public final void shareOnFacebook(String badgeName, String pictureUrl)
	{
		sharer.shareFacebook(WebserviceRequestFactory.createSocialMediaPostRequest(badgeName, pictureUrl));
	}

	public final void shareOnGooglePlus(String badgeName, String pictureUrl)
	{
		sharer.shareGooglePlus(WebserviceRequestFactory.createSocialMediaPostRequest(badgeName, pictureUrl));
	}

	public final void shareOnTwitter(String badgeName, String pictureUrl)
	{
		sharer.shareTwitter(WebserviceRequestFactory.createSocialMediaPostRequest(badgeName, pictureUrl));
	}
}
