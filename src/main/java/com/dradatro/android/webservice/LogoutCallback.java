/*
 * Handles the reply to WebService.logout. On success it forgets both stored login marshallers and
 * the auth token, then notifies LogoutHandler. On error it only logs, so the stored credentials
 * and the token stay as they were.
 */
package com.dradatro.android.webservice;

import com.dradatro.android.webservice.listener.HttpResponseListener;

import java.util.Hashtable;

final class LogoutCallback implements HttpResponseListener
{
    @Override
    public final void onSuccess(int statusCode, String message, Hashtable<String, String> headers)
    {
        WebServiceLog.error("LUG", "logout: onsuccess: " + statusCode + ", resp: " + message);
        WebService.setRtLoginRequest(null);
        WebService.setFbLoginRequest(null);
        WebService.setAuthToken(null);
        // This runs after the state is cleared, so the handler already sees no auth token and no
        // stored credentials.
        LogoutHandler.onLogout();
    }

    @Override
    public final void onError(int statusCode, Exception ex, String message, Hashtable<String, String> headers)
    {
        WebServiceLog.error("LUG", "logout: onError: " + statusCode + ", resp: " + message, ex);
    }
}
