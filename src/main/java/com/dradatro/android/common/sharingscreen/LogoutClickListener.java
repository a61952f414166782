package com.dradatro.android.common.sharingscreen;

import android.view.View;

/**
 * Click handler of the share button: it sends like Back does (handleBack).
 */
final class LogoutClickListener implements View.OnClickListener {
    final SharingFragment fragment;

    LogoutClickListener(SharingFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("synthetic-access")
    @Override
    public final void onClick(View arg0) {
        fragment.handleBack();
    }
}
