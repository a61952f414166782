/*
 * Validates and submits the LoginFragment form. The user name must match
 * EmailValidator.EMAIL_PATTERN in both modes. A login also needs a password of at least six
 * characters, while forgot-password mode ignores the password. Valid input hides the keyboard and
 * goes to callbacks; invalid input sets error text on each failing field.
 */
package com.dradatro.android.common.ui.fragments;

import android.view.View;

import com.dradatro.android.common.ResourceIds;
import com.dradatro.android.common.util.EmailValidator;

final class LoginSubmitClickListener implements View.OnClickListener {

    final LoginFragment fragment;

    LoginSubmitClickListener(LoginFragment loginFragment) {
        fragment = loginFragment;
    }

    @Override
    public final void onClick(View v) {
        CharSequence usernameTxt = fragment.usernameField.getText();
        boolean validUsername = usernameTxt == null ? false : EmailValidator.EMAIL_PATTERN.matcher(usernameTxt).matches();
        CharSequence passwordTxt = fragment.passwordField.getText();
        // For example, "abc12" has five characters and fails, while "abc123" passes.
        boolean validPassword = passwordTxt != null && passwordTxt.length() >= 6;
        // With no attached activity the tap does nothing, not even marking errors.
        if (fragment.callbacks != null) {
            if (fragment.isForgotPasswordMode) {
                if (validUsername) {
                    fragment.hideKeyboard();
                    fragment.callbacks.onSelected(fragment.usernameField.getText().toString());
                } else {
                    fragment.usernameField.setError(fragment.getActivity().getString(ResourceIds.emailInvalid));
                }
            } else if (validUsername && validPassword) {
                fragment.hideKeyboard();
                fragment.callbacks.onSelectedWithDetail(fragment.usernameField.getText().toString(), fragment.passwordField.getText().toString());
            } else {
                // The two checks run separately, so both fields can show an error at once.
                if (!validUsername) {
                    fragment.usernameField.setError(fragment.getActivity().getString(ResourceIds.emailInvalid));
                }
                if (!validPassword) {
                    fragment.passwordField.setError(fragment.getActivity().getString(ResourceIds.passwordInvalid));
                }
            }
        }
    }
}
