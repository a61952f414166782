/*
 * Posts a prepared web-service request to Facebook, Google+ or Twitter, using channel codes 8, 2
 * and 4 with the base sharer's notify methods. Each share method stores the request in a field
 * first, because the Twitter path may post later from TwitterPostRunnable once authorization is
 * done. Results come back through the per-channel callback classes.
 */
package com.dradatro.android.pushup.helpers;

import android.app.Activity;

import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostActivityRequest;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostResponse;

import com.dradatro.android.common.facebook.FacebookHelper;
import com.dradatro.android.common.sharing.social.client.SharingClient;
import com.dradatro.android.common.util.BaseSharer;
import com.dradatro.android.common.util.PackageUtil;
import com.dradatro.android.pushup.progf.R;
import com.dradatro.android.webservice.Marshaller;
import com.dradatro.android.webservice.WebService;

public final class SocialMediaSharer extends BaseSharer {

    Marshaller<SocialMediaPostActivityRequest, SocialMediaPostResponse> request;

    public SocialMediaSharer(Activity activity) {
        super(activity);
    }

    public void shareFacebook(Marshaller<SocialMediaPostActivityRequest, SocialMediaPostResponse> request) {
        this.request = request;
        // Facebook and Google+ go ahead only when ensureConnected reports the channel as
        // connected.
        if (ensureConnected(8)) {
            FacebookShareCallback callback = new FacebookShareCallback(this);
            FacebookHelper.publishPostWithPermissionCheck(this.activity, this, request, callback);
        }
    }

    public void shareGooglePlus(Marshaller<SocialMediaPostActivityRequest, SocialMediaPostResponse> request) {
        this.request = request;
        if (ensureConnected(2)) {
            notifyCode(2);
            // Without the Google+ app installed, the channel fails with a message and no request
            // is sent.
            if (!PackageUtil.isPackageInstalled(this.activity.getApplicationContext(), "com.google.android.apps.plus")) {
                notifyResult(2, false, this.activity.getString(R.string.google_plus_is_not_installed));
            } else {
                WebService.postSocialActivity(request, new GooglePlusShareCallback(this));
            }
        }
    }

    public void shareTwitter(Marshaller<SocialMediaPostActivityRequest, SocialMediaPostResponse> request) {
        this.request = request;
        SharingClient client = new SharingClient(this.activity, "YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
        // An authorized client posts at once; otherwise shareWithClient receives a runnable that
        // posts afterwards.
        if (client.isAuthorized()) {
            postTwitter(client);
        } else {
            shareWithClient(client, new TwitterPostRunnable(this, client));
        }
    }

    /**
     * Package-private so TwitterPostRunnable can call it. It posts the stored request, so request
     * must have been set first.
     */
    void postTwitter(SharingClient client) {
        notifyCode(4);
        WebService.postSocialActivityAlt(this.request, new TwitterShareCallback(this, client));
    }
}
