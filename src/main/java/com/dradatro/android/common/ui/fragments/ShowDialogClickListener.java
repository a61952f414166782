/*
 * Shows the ProfileEditFragment's dialog on tap; the dialog field must be set before the first
 * tap.
 */
package com.dradatro.android.common.ui.fragments;

import android.view.View;

final class ShowDialogClickListener implements View.OnClickListener {

    final ProfileEditFragment profileFragment;

    ShowDialogClickListener(ProfileEditFragment profileEditFragment) {
        this.profileFragment = profileEditFragment;
    }

    @Override
    public final void onClick(View v) {
        profileFragment.dialog.show();
    }
}
