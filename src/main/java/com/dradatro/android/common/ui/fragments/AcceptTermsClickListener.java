/*
 * Handles a tap that accepts the terms on the ProfileEditFragment. It records acceptance,
 * refreshes the terms display, then calls onEmptyAvatar when the user has no avatar URL.
 */
package com.dradatro.android.common.ui.fragments;

import android.view.View;

final class AcceptTermsClickListener implements View.OnClickListener {

    final ProfileEditFragment profileFragment;

    AcceptTermsClickListener(ProfileEditFragment profileEditFragment) {

        profileFragment = profileEditFragment;
    }

    @Override
    public final void onClick(View view) {
        profileFragment.termsAccepted = true;
        profileFragment.updateTermsState();
        // A null URL and an empty URL both count as no avatar.
        if ("".equals(profileFragment.user.avatarUrl.get()) || (profileFragment.user.avatarUrl.get() == null)) {
            profileFragment.onEmptyAvatar();
        }
    }
}
