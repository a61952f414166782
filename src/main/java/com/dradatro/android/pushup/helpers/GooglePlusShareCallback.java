/*
 * Completes a Google+ post started by SocialMediaSharer. On success it logs the response, sends
 * the sharer a message for channel code 2, and passes a SocialMediaPostResponse together with the
 * sharer's activity to the Google+ share helper.
 */
package com.dradatro.android.pushup.helpers;

import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostResponse;

import com.dradatro.android.common.googleplus.GooglePlusShareHelper;
import com.dradatro.android.common.util.LogHelper.Logger;
import com.dradatro.android.common.util.ShareCallback;

final class GooglePlusShareCallback extends ShareCallback {

    final SocialMediaSharer sharer;

    GooglePlusShareCallback(SocialMediaSharer sharer) {
        super(sharer, 2);
        this.sharer = sharer;
    }

    @Override
    public void onSuccess(int requestId, Object result) {
        Logger.debug(this.sharer.screenName, "postg+ success: " + requestId + ", resp: " + result);
        this.sharer.notifyMessage(2, null);
        // Any other result type still triggers the message but is not passed on to the helper.
        if (result instanceof SocialMediaPostResponse) {
            GooglePlusShareHelper.shareToGooglePlus(this.sharer.activity, (SocialMediaPostResponse) result);
        }
    }
}
