/*
 * Receives the web service's reply to the Facebook-based login started by FacebookLoginCallback;
 * success and error are both ignored, so the login's outcome does not change the sharing screen.
 */
package com.dradatro.android.common.sharingscreen;

import com.dradatro.android.webservice.listener.NetworkListener;

final class LoginRequestCallback implements NetworkListener {
    final FacebookLoginCallback owner;

    LoginRequestCallback(FacebookLoginCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(int status, Object input) {
    }

    @Override
    public final void onError(int status, Exception exception, String message) {
    }
}
