/*
 * Toggles the LoginFragment between login and forgot-password modes on each tap, choosing the
 * switch from the current isForgotPasswordMode value.
 */
package com.dradatro.android.common.ui.fragments;

import android.view.View;

final class ToggleModeClickListener
        implements View.OnClickListener {

    final LoginFragment fragment;

    ToggleModeClickListener(LoginFragment loginFragment) {
        fragment = loginFragment;
    }

    @Override
    public final void onClick(View v) {
        if (fragment.isForgotPasswordMode) {
            fragment.switchToLogin();
            return;
        } else {
            fragment.switchToForgotPassword();
            return;
        }
    }
}
