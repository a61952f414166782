/*
 * Handles the avatar upload started by LoginErrorListener. A response carrying a URL replaces the
 * user's local file URL with the server's. On error nothing changes, so the file URL set before
 * the upload stays.
 */
package com.dradatro.android.common.ui.helper;

import at.dradatro.server.comm.resources.data.user.UploadAvatarResponse;

import com.dradatro.android.webservice.listener.NetworkListener;

final class AvatarUploadListener implements NetworkListener
{
	final RegistrationHelper owner;
	
    AvatarUploadListener(RegistrationHelper owner)
    {
    	this.owner = owner;
    }
    
	@Override
	public final void onSuccess(int statusCode, Object result)
	{
	    if (result != null && (result instanceof UploadAvatarResponse))
	    {
	    	UploadAvatarResponse response = (UploadAvatarResponse)result;
	        if (response.getAvatarUrl() != null) 
	        	this.owner.user.avatarUrl.set(response.getAvatarUrl());
	    }
	}
	@Override
	public final void onError(int statusCode, Exception exception, String response) 
	{
	}
}
