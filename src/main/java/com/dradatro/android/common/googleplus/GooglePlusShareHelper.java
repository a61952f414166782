/*
 * Shares a post's message and URL as plain text straight to the Google+ app and reports whether
 * that app could be started. The intent is pinned to the app's package, so other apps are never
 * offered. If the app is missing, startActivityForResult throws ActivityNotFoundException and the
 * method returns false. When the app does start, its result comes back to the activity with
 * request code 101.
 */
package com.dradatro.android.common.googleplus;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.support.v4.app.ShareCompat;

import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostResponse;

public final class GooglePlusShareHelper {

    public static boolean shareToGooglePlus(Activity activity, SocialMediaPostResponse postResponse) {
        // Share the post text and URL through the Google+ app.
        Intent shareIntent = ShareCompat.IntentBuilder
            .from(activity)
            .setText(postResponse.getMessage() + "\n\n" + postResponse.getUrl())
            .setType("text/plain")
            .getIntent().setPackage("com.google.android.apps.plus");
        try {
            activity.startActivityForResult(shareIntent, 101);
            return true;
        }
        catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
