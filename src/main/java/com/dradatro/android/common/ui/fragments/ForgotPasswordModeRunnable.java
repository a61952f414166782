package com.dradatro.android.common.ui.fragments;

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
        fragment.isForgotPasswordMode = true;
        if (fragment.isForgotPasswordMode) {
            AnalyticsHolder.Analytics.getTracker().reportScreenView(fragment.getActivity(), "login_forgot_password");
        } else {
            AnalyticsHolder.Analytics.getTracker().reportScreenView(fragment.getActivity(), "login_dradatro");
        }
        // Clears errors left over from login mode.
        fragment.usernameField.setError(null);
        fragment.passwordField.setError(null);
        // hides the password field and moves the buttons up
        if (AnimationUtils2.canAnimate()) {
            com.b.c.b.a(fragment.passwordField)
                    .b(0.0F)
                    .a(250L)
                    .a();
            // The offsets come from current layout positions, so they need a laid-out view. Each
            // button's target is the top of the view above it.
            com.b.c.b.a(fragment.forgotPasswordButton)
                    .a((float) (fragment.passwordField.getTop() - fragment.forgotPasswordButton.getTop()))
                    .a(250L)
                    .a();
            com.b.c.b.a(fragment.loginButton)
                    .a((float) (fragment.forgotPasswordButton.getTop() - fragment.loginButton.getTop()))
                    .a(250L)
                    .a();
        } else {
            // 8 is View.GONE. Without animation, the field leaves the layout instead.
            fragment.passwordField.setVisibility(8);
        }
        // Labels change in both branches.
        fragment.forgotPasswordButton.setText(ResourceIds.forgotPasswordSubmit);
        fragment.loginButton.setText(ResourceIds.forgotPasswordBack);
    }
}
