/*
 * Callback for the outcome of a Facebook login or permission request.
 */
package com.dradatro.android.common.facebook;

public interface FacebookLoginListener {
    public void onLoginSucceeded(String accessToken, long tokenExpirationTime);
    public void onLoginFailed(boolean cancelled, Exception exception);
}
