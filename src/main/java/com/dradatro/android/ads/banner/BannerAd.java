/*
 * Displays an image banner that needs no network: showInternally finds the ad image view in the
 * given group, sets its click listener, and posts a ShowImageRunnable that reveals the image.
 */
package com.dradatro.android.ads.banner;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.dradatro.android.ads.AdLayoutIds;
import com.dradatro.android.ads.provider.AdProvider;

public final class BannerAd extends AdProvider {

    public BannerAd(final String adId) {
        super(adId);
    }

    @Override
    protected final void showInternally(final ViewGroup viewgroup) {
        final ImageView imageView = (ImageView) viewgroup.findViewById(AdLayoutIds.layoutId);
        imageView.setOnClickListener(new BannerClickListener(this));
        // Posting defers the visibility change and the notifyShown call until the view group's
        // message queue runs the runnable.
        viewgroup.post(new ShowImageRunnable(this, imageView));
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void resume() {
    }

    @Override
    public final void destroy() {
    }

    @Override
    public final boolean requiresNetwork() {
        return false;
    }

    @Override
    public final int getMinSdkVersion() {
        return 1;
    }
}
