/*
 * Deferred step of publishPostWithPermissionCheck used when no Facebook session is open. The
 * BaseSharer gets this runnable through loginAndRun and runs it later. When it runs, it asks for
 * publish_actions and posts the held request if the permission is granted.
 */
package com.dradatro.android.common.facebook;

import android.app.Activity;

import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostActivityRequest;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostResponse;

import com.dradatro.android.common.util.BaseSharer;
import com.dradatro.android.common.util.ShareCallback;
import com.dradatro.android.webservice.Marshaller;

final class PublishPostRunnable implements Runnable {
    final Activity activity;
    final BaseSharer uiHandler;
    final Marshaller<SocialMediaPostActivityRequest, SocialMediaPostResponse> postRequest;
    final ShareCallback postCallback;

    PublishPostRunnable(Activity activity, BaseSharer callback, Marshaller<SocialMediaPostActivityRequest, SocialMediaPostResponse> request, ShareCallback listener) {
        this.activity = activity;
        uiHandler = callback;
        postRequest = request;
        postCallback = listener;
    }

    @Override
    public final void run() { FacebookHelper.requestPublishPermissionAndPost(activity, uiHandler, postRequest, postCallback); }
}
