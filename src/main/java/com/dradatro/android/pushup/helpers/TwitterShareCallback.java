/*
 * Completes the Twitter share once the web service returns. It tweets the response message through
 * the SharingClient, shows the sharer's error dialog on a caught exception, and then reports
 * channel code 4 with the outcome.
 */
package com.dradatro.android.pushup.helpers;

import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostResponse;

import com.dradatro.android.common.sharing.social.client.SharingClient;
import com.dradatro.android.common.util.LogHelper.Logger;
import com.dradatro.android.common.util.ShareCallback;

import twitter4j.TwitterException;

final class TwitterShareCallback extends ShareCallback {

    final SharingClient client;
    final SocialMediaSharer sharer;

    TwitterShareCallback(SocialMediaSharer sharer, SharingClient client) {
        super(sharer, 4);
        this.sharer = sharer;
        this.client = client;
    }

    @Override
    public void onSuccess(int requestId, Object result) {
        Logger.debug(this.sharer.screenName, "posttwitter success: " + requestId + ", resp: " + result);
        boolean isSuccess = false;
        // The result is cast without a type check, so it must be a SocialMediaPostResponse.
        SocialMediaPostResponse response = (SocialMediaPostResponse) result;
        try {
            this.client.tweet(response.getMessage());
            isSuccess = true;
        } catch (TwitterException e) {
            Logger.error(this.sharer.screenName, "Tweet failed.", e);
            this.sharer.showErrorDialog();
        } catch (Exception e) {
            Logger.error(this.sharer.screenName, "Creation of bit.ly URL for tweet failed.", e);
            this.sharer.showErrorDialog();
        }
        // Reached after a successful tweet and after a caught exception alike, so the sharer gets
        // false whenever the tweet failed.
        this.sharer.notifyResult(4, isSuccess, null);
    }
}
