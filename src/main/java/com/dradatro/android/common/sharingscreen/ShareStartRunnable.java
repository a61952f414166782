package com.dradatro.android.common.sharingscreen;

import android.view.View;

/**
 * Runs on the UI thread once the share can go out: it takes the overlay down and starts the send
 * intent that shareWithApp prepared, once.
 */
final class ShareStartRunnable implements Runnable {
    final SharingFragment fragment;

    ShareStartRunnable(SharingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.progressOverlay.setVisibility(View.GONE);
        if (fragment.pendingIntent != null && fragment.getActivity() != null) {
            fragment.getActivity().startActivity(fragment.pendingIntent);
            fragment.pendingIntent = null;
        }
    }
}
