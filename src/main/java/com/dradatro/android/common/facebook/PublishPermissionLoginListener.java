/*
 * Finishes a share begun by FacebookHelper.publishPostWithPermissionCheck once the publish
 * permission request ends. On success it posts through publishAfterPermission, which first sends
 * code 8 to the BaseSharer. On failure it shows the publish error message on the same BaseSharer,
 * also with code 8.
 */
package com.dradatro.android.common.facebook;

import android.app.Activity;

import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostActivityRequest;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostResponse;

import com.dradatro.android.common.ResourceIds;
import com.dradatro.android.common.util.BaseSharer;
import com.dradatro.android.common.util.ShareCallback;
import com.dradatro.android.webservice.Marshaller;

final class PublishPermissionLoginListener implements FacebookLoginListener {
    final BaseSharer uiHandler;
    final Marshaller<SocialMediaPostActivityRequest, SocialMediaPostResponse> postRequest;
    final ShareCallback postCallback;
    /**
     * Kept only to resolve the localized error string on failure.
     */
    final Activity activity;

    PublishPermissionLoginListener(BaseSharer uiHandler, Marshaller<SocialMediaPostActivityRequest, SocialMediaPostResponse> request, ShareCallback listener, Activity activity) {
        this.uiHandler = uiHandler;
        postRequest = request;
        postCallback = listener;
        this.activity = activity;
    }

    @Override
    public final void onLoginSucceeded(String token, long tokenTime) { FacebookHelper.publishAfterPermission(uiHandler, postRequest, postCallback); }

    /**
     * Cancellation and errors are handled alike; the exception is not shown or passed on.
     */
    @Override
    public final void onLoginFailed(boolean cancelled, Exception e) { uiHandler.notifyMessage(8, this.activity.getString(ResourceIds.facebookPublishError)); }
}
