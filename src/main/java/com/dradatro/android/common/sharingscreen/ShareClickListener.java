/*
 * Click handler bound to one share target, so each share button passes its own ShareTarget to
 * SharingFragment.shareWithApp.
 */
package com.dradatro.android.common.sharingscreen;

import android.view.View;

import com.dradatro.android.common.sharing.ShareTarget;

@SuppressWarnings("synthetic-access")
final class ShareClickListener implements View.OnClickListener {
    final ShareTarget shareItem;
    final SharingFragment fragment;

    ShareClickListener(SharingFragment fragment, ShareTarget shareItem) {
        this.fragment = fragment;
        this.shareItem = shareItem;
    }

    @Override
    public final void onClick(View arg0) {
        fragment.shareWithApp(shareItem);
    }
}
