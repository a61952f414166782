/*
 * Moves input focus to the ProfileEditFragment's first field when the view this listener is
 * attached to is tapped.
 */
package com.dradatro.android.common.ui.fragments;

import android.view.View;

final class FocusFirstFieldClickListener implements View.OnClickListener {

    final ProfileEditFragment profileFragment;

    FocusFirstFieldClickListener(ProfileEditFragment profileEditFragment) {
        this.profileFragment = profileEditFragment;
    }

    @Override
    public final void onClick(View view) {
        profileFragment.firstField.requestFocus();
    }
}
