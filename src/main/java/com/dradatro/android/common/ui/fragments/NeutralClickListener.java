/*
 * Turns a click on the height dialog's neutral button into onReset on the fragment's
 * HeightPickerListener, and does nothing while no listener is set.
 */
package com.dradatro.android.common.ui.fragments;

import android.content.DialogInterface;

final class NeutralClickListener implements DialogInterface.OnClickListener {
    final HeightPickerDialogFragment fragment;

    NeutralClickListener(HeightPickerDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (fragment.listener != null) {
            fragment.listener.onReset();
        }
    }
}
