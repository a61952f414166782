/*
 * Moves focus from the user-name field to the password field when the keyboard reports action id
 * 5. Returning false keeps the editor's own handling of the action.
 */
package com.dradatro.android.common.ui.fragments;

import android.view.KeyEvent;
import android.widget.TextView;

final class NextFieldEditorActionListener
        implements TextView.OnEditorActionListener {

    final LoginFragment fragment;

    NextFieldEditorActionListener(LoginFragment loginFragment) {
        fragment = loginFragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == 5) {
            fragment.passwordField.requestFocus();
        }
        return false;
    }
}
