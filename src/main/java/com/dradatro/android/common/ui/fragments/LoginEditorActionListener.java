/*
 * Handles the password field's keyboard action: on action id 6 it passes the username and password
 * text to the fragment's callbacks.
 */
package com.dradatro.android.common.ui.fragments;

import android.view.KeyEvent;
import android.widget.TextView;

final class LoginEditorActionListener
        implements TextView.OnEditorActionListener {

    final LoginFragment fragment;

    LoginEditorActionListener(LoginFragment loginFragment) {
        fragment = loginFragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == 6) {
            fragment.callbacks.onSelectedWithDetail(fragment.usernameField.getText().toString(), fragment.passwordField.getText().toString());
        }
        // Returning false lets the editor still perform its default handling of the action.
        return false;
    }
}
