/*
 * A DialogFragment that forwards its dismissal to an optional listener after the superclass has
 * handled it.
 */
package com.dradatro.android.common.ui.fragments;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;

public final class OnDismissDialogFragment extends DialogFragment {

    private DialogInterface.OnDismissListener dismissListener;

    public final void setDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        dismissListener = onDismissListener;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // With no listener set, dismissal behaves as in a plain DialogFragment.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialogInterface);
        }
    }

}
