package com.dradatro.android.common.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.dradatro.android.common.ui.activities.TermsOfServiceActivity;

/**
 * The terms text opens the terms of service on top of the details.
 */
final class AgbTextClickListener implements View.OnClickListener {

    final UserDetailsFragment fragment;

    AgbTextClickListener(UserDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.startActivity(new Intent(fragment.getActivity(), TermsOfServiceActivity.class));
    }
}
