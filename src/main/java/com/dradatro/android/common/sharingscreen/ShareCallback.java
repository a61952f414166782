/*
 * Reacts to the Twitter sharing client's result. Any error turns the Twitter switch and option off
 * and refreshes the menu and the shown Twitter name. Completion only refreshes the name.
 */
package com.dradatro.android.common.sharingscreen;

import com.dradatro.android.common.sharing.social.client.SharingClientListener;

@SuppressWarnings("synthetic-access")
final class ShareCallback implements SharingClientListener {
    final SharingFragment fragment;

    ShareCallback(SharingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(boolean isProblemBecauseUserDidntLogin, String message) {
        fragment.twitterSwitch.setChecked(false);
        fragment.sharingOptions.shareTwitter = false;
        fragment.getActivity().supportInvalidateOptionsMenu();
        fragment.updateTwitterName();
    }

    @Override
    public final void onComplete(String arg0) {
        fragment.updateTwitterName();
    }
}
