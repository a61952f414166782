/*
 * Receives the current user's parsed profile, or an error with no detail.
 */
package com.dradatro.android.common.facebook;

public interface MeRequestListener {
    public void onSuccess(FacebookMeResponse me);
    public void onError();
}
