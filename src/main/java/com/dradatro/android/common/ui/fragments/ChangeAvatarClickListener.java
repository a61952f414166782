/*
 * Opens ChangeAvatarActivity from the profile fragment when the avatar control is tapped.
 */
package com.dradatro.android.common.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.dradatro.android.common.ui.activities.ChangeAvatarActivity;

final class ChangeAvatarClickListener implements View.OnClickListener {

    final ProfileEditFragment profileFragment;

    ChangeAvatarClickListener(ProfileEditFragment profileEditFragment) {
        this.profileFragment = profileEditFragment;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(profileFragment.getActivity(), ChangeAvatarActivity.class);
        // Started through the fragment, so the result for request code 128 is delivered to the
        // fragment's own onActivityResult.
        profileFragment.startActivityForResult(intent, 128);
    }
}
