/*
 * Runs after the login that follows registration. On success it stores the registered credentials
 * on the user, uploads a chosen avatar and fetches the user's profile, whose listener reports that
 * registration succeeded. On failure it reports the error to the registration listener and shows a
 * dialog.
 */
package com.dradatro.android.common.ui.helper;

import com.dradatro.android.common.ResourceIds;
import com.dradatro.android.common.util.requests.LoginNetworkListener;
import com.dradatro.android.common.util.requests.WebserviceRequestFactory;
import com.dradatro.android.webservice.WebService;

import java.io.File;

final class LoginErrorListener extends LoginNetworkListener
{
	final RegistrationHelper owner;
	
    LoginErrorListener(RegistrationHelper owner)
    {
    	this.owner = owner;
    }
    
	@Override
    protected final void onPostSuccess()
    {
		this.owner.user.email.set(this.owner.registerUserRequest.getEmail());
		this.owner.user.password.set(this.owner.registerUserRequest.getPassword());
		if (this.owner.avatarPath != null) {
			File photoFile = new File(this.owner.avatarPath);
			// The file URL lets the picture show before the upload finishes. The upload uses the
			// user id stored when registration succeeded.
			if (photoFile.exists()) {
				this.owner.user.avatarUrl.set("file:///" + this.owner.avatarPath);
				this.owner.clearAvatarCache();
				WebService.uploadAvatar(this.owner.user.id.get().longValue(), WebserviceRequestFactory
						.createUploadAvatarRequest(photoFile), new AvatarUploadListener(this.owner));
			}
		}
		
		WebService.getMe(WebserviceRequestFactory.createUserMeRequest(Long.valueOf(0L)), new UserFetchListener(
				this.owner));
    }

	@Override
    protected final void onPostError(int statusCode, int errorCode)
    {
		this.owner.listener.onRegistrationError();
        showErrorDialog(this.owner.activity, statusCode, errorCode, ResourceIds.okButtonText);
    }
}
