/*
 * Switches the LoginFragment's form into forgot-password mode on the UI thread. It sets the mode
 * flag, reports the matching analytics screen and clears both field errors. It then hides the
 * password field and relabels the two buttons for submitting a reset and going back.
 */
package com.dradatro.android.common.ui.fragments;

import android.view.View;

import com.dradatro.android.common.ResourceIds;
import com.dradatro.android.common.ui.helper.AnimationUtils2;
import com.dradatro.android.common.util.AnalyticsHolder;

final class ForgotPasswordModeRunnable
        implements Runnable {

    final LoginFragment fragment;

    ForgotPasswordModeRunnable(LoginFragment loginFragment) {
        fragment = loginFragment;
    }

    @Override
    public final void run() {
        // LoginSubmitClickListener and ToggleModeClickListener read this flag later to decide what
        // a tap does.
        fragment.isForgotPasswordMode = true;
        if (fragment.isForgotPasswordMode) {
            AnalyticsHolder.Analytics.getTracker().reportScreenView(fragment.getActivity(), "login_forgot_password");
        } else {
            AnalyticsHolder.Analytics.getTracker().reportScreenView(fragment.getActivity(), "login_dradatro");
        }
        fragment.usernameField.setError(null);
        fragment.passwordField.setError(null);
        // hides the password field and moves the buttons up
        if (AnimationUtils2.isIcsOrLater()) {
            com.nineoldandroids.view.ViewPropertyAnimator.animate(fragment.passwordField)
                    .alpha(0.0F)
                    .setDuration(250L)
                    .start();
            // Each translation is the difference between current layout tops, so
            // forgotPasswordButton slides into the password field's slot and loginButton into
            // forgotPasswordButton's. For example, tops of 200 and 300 give a translation of -100
            // px.
            com.nineoldandroids.view.ViewPropertyAnimator.animate(fragment.forgotPasswordButton)
                    .translationY((float) (fragment.passwordField.getTop() - fragment.forgotPasswordButton.getTop()))
                    .setDuration(250L)
                    .start();
            com.nineoldandroids.view.ViewPropertyAnimator.animate(fragment.loginButton)
                    .translationY((float) (fragment.forgotPasswordButton.getTop() - fragment.loginButton.getTop()))
                    .setDuration(250L)
                    .start();
        } else {
            // Without animation, the field leaves the layout instead.
            fragment.passwordField.setVisibility(View.GONE);
        }
        fragment.forgotPasswordButton.setText(ResourceIds.forgotPasswordSubmit);
        fragment.loginButton.setText(ResourceIds.forgotPasswordBack);
    }
}
