/*
 * Handles a tap that declines the terms. It clears termsAccepted on the ProfileEditFragment,
 * refreshes the terms display and calls onEmptyAvatar when the avatar URL is empty or null, just
 * as the accept listener does.
 */
package com.dradatro.android.common.ui.fragments;

import android.view.View;

final class DeclineTermsClickListener implements View.OnClickListener {

    final ProfileEditFragment profileFragment;

    DeclineTermsClickListener(ProfileEditFragment profileEditFragment) {

        profileFragment = profileEditFragment;
    }

    @Override
    public final void onClick(View view) {
        profileFragment.termsAccepted = false;
        profileFragment.updateTermsState();
        if ("".equals(profileFragment.user.avatarUrl.get()) || (profileFragment.user.avatarUrl.get() == null)) {
            profileFragment.onEmptyAvatar();
        }
    }

}
