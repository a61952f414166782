package com.dradatro.android.common.ui.fragments;

import android.view.View;

final class WeightClickListener implements View.OnClickListener {

    final UserDetailsFragment fragment;

    WeightClickListener(UserDetailsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The picker opens on the stored weight, in kilograms.
     */
    @Override
    public final void onClick(View view) {
        fragment.showWeightPicker(fragment.user.weight.get());
    }
}
