package com.dradatro.android.pushup.fragments;

import android.view.View;

/**
 * Show dialog with settings to manage the notification and the entry point
 *
 */
final class SettingsClickListener implements android.view.View.OnClickListener {

    /**
     * The parent fragment
     */
    final MainFragment fragment;

    /**
     * Constructor
     *
     * @param fragment
     *            The parent fragment
     */
    SettingsClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {

        // actionPopup is built in updateUI before this listener is attached, so it is set by now.
        fragment.actionPopup.show();
    }
}
