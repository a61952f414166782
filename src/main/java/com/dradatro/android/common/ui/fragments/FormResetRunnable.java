/*
 * Returns the login form to its normal state: it leaves forgot-password mode if that mode is
 * active, clears both field errors and restores the field and button positions and labels.
 */
package com.dradatro.android.common.ui.fragments;

import android.view.View;

import com.dradatro.android.common.ResourceIds;
import com.dradatro.android.common.ui.helper.AnimationUtils2;

final class FormResetRunnable implements Runnable
{
    final LoginFragment fragment;

    FormResetRunnable(LoginFragment fragment)
    {
        this.fragment = fragment;
    }

    public final void run()
    {
        // switchToLogin runs only when the form was in forgot-password mode; the flag ends up
        // false either way.
        if (fragment.isForgotPasswordMode)
        {
            fragment.isForgotPasswordMode = false;
            fragment.switchToLogin();
        }
        else
        {
            fragment.isForgotPasswordMode = false;
        }
        fragment.usernameField.setError(null);
        fragment.passwordField.setError(null);
        // On ICS or later, the password field fades back to full opacity and both buttons slide
        // back to a Y offset of 0, each over 250 ms.
        if (AnimationUtils2.isIcsOrLater())
        {
            com.nineoldandroids.view.ViewPropertyAnimator.animate(fragment.passwordField).alpha(1F).setDuration(250L).start();
            com.nineoldandroids.view.ViewPropertyAnimator.animate(fragment.forgotPasswordButton).translationY(0.0F).setDuration(250L).start();
            com.nineoldandroids.view.ViewPropertyAnimator.animate(fragment.loginButton).translationY(0.0F).setDuration(250L).start();
        } else
        {
            // Without animation support, the password field is just made visible again.
            fragment.passwordField.setVisibility(View.VISIBLE);
        }
        fragment.forgotPasswordButton.setText(ResourceIds.forgotPasswordLabel);
        fragment.loginButton.setText(ResourceIds.loginLabel);
    }
}
