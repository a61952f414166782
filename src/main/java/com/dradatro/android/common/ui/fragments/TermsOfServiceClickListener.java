/*
 * Opens TermsOfServiceActivity on tap through the fragment's startActivity, so no result comes
 * back and the terms state is not changed here.
 */
package com.dradatro.android.common.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.dradatro.android.common.ui.activities.TermsOfServiceActivity;

final class TermsOfServiceClickListener implements View.OnClickListener {

    final ProfileEditFragment profileFragment;

    TermsOfServiceClickListener(ProfileEditFragment profileEditFragment) {
        this.profileFragment = profileEditFragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(profileFragment.getActivity(), TermsOfServiceActivity.class);
        profileFragment.startActivity(intent);
    }
}
