/*
 * Turns Facebook session state changes into one FacebookLoginListener callback, for both plain
 * login and later permission requests. FacebookHelper registers a new instance on the session for
 * each login or permission request, and call sorts each state into success, failure or wait. On
 * success the active session's token and expiry are saved in the user settings. On success and on
 * failure the listener is notified, then cleared and the callback removed from the session, so
 * later states reach nothing.
 */
package com.dradatro.android.common.facebook;

import android.util.Log;

import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;

import java.util.List;

/**
 * Facebook session status callback.
 */
public final class SessionStatusMapper implements Session.StatusCallback {
    /**
     * Permissions that must all be granted; set only by the permission-request constructor.
     */
    private List<String> requiredPermissions;
    /**
     * FacebookHelper passes here whether the native Facebook app is installed. When false, the
     * first state change with a session is judged by the granted permissions instead of by the
     * state.
     */
    private boolean fromPermissionRequest;
    /**
     * True for permission requests: then only OPENED_TOKEN_UPDATED counts as success and a plain
     * OPENED counts as refusal.
     */
    private boolean pendingPermissionRequest = false;

    private FacebookLoginListener listener;

    public SessionStatusMapper(FacebookLoginListener listener) { this.listener = listener; }

    public SessionStatusMapper(FacebookLoginListener listener, List<String> permissions, boolean fromPermissionRequest) {
        this.listener = listener;
        this.pendingPermissionRequest = true;
        this.requiredPermissions = permissions;
        this.fromPermissionRequest = fromPermissionRequest;
    }

    @Override
    public final void call(Session session, SessionState state, Exception exception) {
        // A null listener means a result has already been delivered, so late state changes are
        // dropped.
        if (listener == null || state == null) { return; }

        Log.w("StatusCallBackMapper", "StatusCallBackMapper::call " + state);

        // This path returns whatever the state is, so for this request the later branches never
        // run.
        if (session != null && this.pendingPermissionRequest && !this.fromPermissionRequest && this.requiredPermissions != null) {
            this.hasRequiredPermissions(session);
            return;
        }

        boolean updated = state == SessionState.OPENED_TOKEN_UPDATED;
        boolean opened = state == SessionState.OPENED;

        boolean isOpen = opened || updated;

        // Example: a login getting OPENED succeeds; a permission request getting
        // OPENED_TOKEN_UPDATED succeeds; a permission request getting OPENED fails.
        if ((this.pendingPermissionRequest && updated) || (!this.pendingPermissionRequest && isOpen)) {
            Log.d("StatusCallBackMapper", "StatusCallBackMapper::call login succeeded");
            this.notifyLoginSucceeded();
        } else if (this.pendingPermissionRequest && opened) {
            Log.d("StatusCallBackMapper", "StatusCallBackMapper::call requesting extended permissions failed");
            // cancelled is true unless the exception is a FacebookAuthorizationException, so a
            // missing exception also counts as cancelled.
            this.notifyLoginFailed(session, !(exception instanceof FacebookAuthorizationException), exception);
        } else if (state == SessionState.CLOSED || state == SessionState.CLOSED_LOGIN_FAILED) {
            Log.d("StatusCallBackMapper", "StatusCallBackMapper::call login failed");
            // Only a FacebookOperationCanceledException marks a closed session as cancelled.
            this.notifyLoginFailed(session, (exception != null && (exception instanceof FacebookOperationCanceledException)), exception);
        }
    }

    /**
     * Checks if the session contains the given permissions
     * @param session the session to check
     */
    private void hasRequiredPermissions(Session session) {
        List<String> grantedPermissions = session.getPermissions();

        boolean permissionsOK = true;
        for (String requiredPermission : this.requiredPermissions) {
            boolean foundPermission = false;
            for (String grantedPermission : grantedPermissions) {
                // Permission names are compared ignoring case.
                if (requiredPermission.equalsIgnoreCase(grantedPermission)) {
                    foundPermission = true;
                    break;
                }
            }
            if (!foundPermission) {
                permissionsOK = false;
                break;
            }
        }

        // A missing permission is reported as cancelled with no exception.
        if (!permissionsOK) { this.notifyLoginFailed(session, true, null); }
        else { this.notifyLoginSucceeded(); }
    }

    private void notifyLoginSucceeded() {
        // Uses the process-wide active session, not the session given to call.
        Session session = Session.getActiveSession();
        String token = session.getAccessToken();
        long tokenExpirationTime = session.getExpirationDate().getTime();

        User settings = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
        // createSession can later rebuild a session from these stored values.
        settings.fbAccessToken.set(token);
        settings.fbAccessTokenExpirationTime.set(tokenExpirationTime);

        listener.onLoginSucceeded(token, tokenExpirationTime);
        // the listener is notified only once
        listener = null;

        // Removing the callback stops further state changes reaching this instance.
        if (session != null) { session.removeCallback(this); }
    }

    private void notifyLoginFailed(Session session, boolean cancelled, Exception exception) {
        listener.onLoginFailed(cancelled, exception);
        // the listener is notified only once
        listener = null;

        if (session != null) { session.removeCallback(this); }
    }
}
