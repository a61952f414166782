package com.dradatro.android.common.ui.activities;

import at.dradatro.server.comm.resources.data.user.UploadAvatarResponse;

import com.dradatro.android.common.ui.helper.PictureLoadCallback;
import com.dradatro.android.common.util.requests.WebserviceRequestFactory;
import com.dradatro.android.webservice.WebService;
import com.dradatro.android.webservice.listener.NetworkListener;

import java.io.File;

/**
 * The Facebook profile picture of a new account is uploaded as its avatar, and the server's avatar
 * URL is stored; the login goes on whether or not there was a picture.
 */
final class FacebookPictureCallback implements PictureLoadCallback, NetworkListener
{
	final BaseLoginActivity activity;

	FacebookPictureCallback(final BaseLoginActivity thisActivity)
	{
		activity=thisActivity;
	}

	@Override
	public final void onPictureLoaded(final String path)
	{
		WebService.uploadAvatar(activity.loginData.id.get().longValue(), WebserviceRequestFactory.createUploadAvatarRequest(new File(path)), this);
	}

	@Override
	public final void onDone()
	{
		activity.finishLoginProcedure(true);
	}

	@Override
	public final void onSuccess(final int statusCode, final Object result)
	{
		if (result instanceof UploadAvatarResponse && ((UploadAvatarResponse) result).getAvatarUrl() != null)
			activity.loginData.avatarUrl.set(((UploadAvatarResponse) result).getAvatarUrl());
	}

	@Override
	public final void onError(final int statusCode, final Exception exception, final String response)
	{
	}
}
