/*
 * Continues a post that FacebookHelper.publishPost held back while the publish_actions permission
 * was requested. When the permission is granted it sends the stored post; otherwise it reports
 * error code 1000 to the post's NetworkListener.
 */
package com.dradatro.android.common.facebook;

import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostActivityRequest;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostResponse;

import com.dradatro.android.webservice.Marshaller;
import com.dradatro.android.webservice.listener.NetworkListener;

final class PublishLoginListener implements FacebookLoginListener {
    final Marshaller<SocialMediaPostActivityRequest, SocialMediaPostResponse> postRequest;
    final NetworkListener postListener;

    PublishLoginListener(Marshaller<SocialMediaPostActivityRequest, SocialMediaPostResponse> request, NetworkListener listener) {
        postRequest = request;
        postListener = listener;
    }

    /**
     * The token arguments are ignored because publishWithToken reads the active session's token
     * itself.
     */
    @Override
    public final void onLoginSucceeded(String accessToken, long expirationTime) { FacebookHelper.publishWithToken(postRequest, postListener); }

    /**
     * Code 1000 marks a failed permission request, apart from the 1001 that publishPost sends when
     * no session is open; the cancelled flag is not passed on.
     */
    @Override
    public final void onLoginFailed(boolean cancelled, Exception e) { postListener.onError(1000, e, null); }
}
