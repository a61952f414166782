/*
 * Forwards a click on the email login button to the fragment's LoginCallbacks, and does nothing
 * while the fragment is detached and callbacks is null.
 */
package com.dradatro.android.common.ui.fragments;

import android.view.View;

final class EmailLoginClickListener implements View.OnClickListener {
    final LoginFragment2 fragment;

    EmailLoginClickListener(LoginFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.callbacks != null) {
            fragment.callbacks.onEmailLogin();
        }
    }
}
