/*
 * Opens the height picker of the owning UserDetailsFragment when the bound view is clicked.
 */
package com.dradatro.android.common.ui.fragments;

import android.view.View;

final class HeightClickListener implements View.OnClickListener {

    final UserDetailsFragment fragment;

    HeightClickListener(UserDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.showHeightPicker();
    }
}
