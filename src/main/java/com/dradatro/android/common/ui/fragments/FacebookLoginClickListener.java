/*
 * Handles a click on the Facebook login button: when the fragment is attached it notifies the
 * LoginCallbacks and then records a "login_facebook" analytics event, so clicks while detached are
 * neither forwarded nor tracked.
 */
package com.dradatro.android.common.ui.fragments;

import android.view.View;

import com.dradatro.android.common.util.AnalyticsHolder;

final class FacebookLoginClickListener implements View.OnClickListener {
    final LoginFragment2 fragment;

    FacebookLoginClickListener(LoginFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.callbacks != null) {
            fragment.callbacks.onFacebookLogin();
            AnalyticsHolder.getTracker().track(fragment.getActivity(), "login_facebook");
        }
    }
}
