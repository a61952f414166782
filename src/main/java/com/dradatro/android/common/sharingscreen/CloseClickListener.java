/*
 * Collapses the sharing options on click: it hides the hide-options button and the options panel,
 * and sets the app icon grid's height to -2 (WRAP_CONTENT).
 */
package com.dradatro.android.common.sharingscreen;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    final SharingFragment fragment;

    CloseClickListener(SharingFragment sharingFragment) {
        fragment = sharingFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.hideOptionsButton.setVisibility(View.GONE);
        this.fragment.optionsPanel.setVisibility(View.GONE);
        this.fragment.appIconsLayout.getLayoutParams().height = -2;
    }
}
