/*
 * Runnable that, when run, posts the sharer's stored Twitter request through the client it was
 * built with.
 */
package com.dradatro.android.pushup.helpers;

import com.dradatro.android.common.sharing.social.client.SharingClient;

final class TwitterPostRunnable implements Runnable {

    final SharingClient client;
    final SocialMediaSharer sharer;

    TwitterPostRunnable(SocialMediaSharer sharer, SharingClient client) {
        this.sharer = sharer;
        this.client = client;
    }

    @Override
    public void run() {
        this.sharer.postTwitter(this.client);
    }
}
