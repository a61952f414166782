/*
 * Moves input focus to the ProfileEditFragment's second field when the view this listener is
 * attached to is tapped.
 */
package com.dradatro.android.common.ui.fragments;

import android.view.View;

final class FocusSecondFieldClickListener implements View.OnClickListener {

    final ProfileEditFragment profileFragment;

    FocusSecondFieldClickListener(ProfileEditFragment profileEditFragment) {
        this.profileFragment = profileEditFragment;
    }

    @Override
    public final void onClick(View view) {
        profileFragment.secondField.requestFocus();
    }
}
