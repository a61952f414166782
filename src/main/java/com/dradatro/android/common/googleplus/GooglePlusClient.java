/*
 * Signs a user in through a Play Services PlusClient, obtains an OAuth2 token for them and reports
 * the result to one GooglePlusCallback. connect stores the callback and reconnects. onConnected
 * records the account name, person id and an enlarged profile image URL, then starts a
 * FetchTokenTask, which writes authToken and calls the callback. A connection failure that has a
 * resolution starts a resolution activity with code 9998. The hosting activity must forward
 * onActivityResult so the client can reconnect, or retry the token fetch for code 9999.
 */
package com.dradatro.android.common.googleplus;

import android.app.Activity;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.PlusClient;

public final class GooglePlusClient implements GooglePlayServicesClient.ConnectionCallbacks,
    GooglePlayServicesClient.OnConnectionFailedListener {
    /**
     * These fields are package-private so FetchTokenTask can read the account and user id and
     * store the token it fetched.
     */
    String accountName = null;
    String userId = null;
    String authToken = null;

    private String imageUrl = null;

    private FetchTokenTask tokenTask;

    /**
     * Replaced on each connect call; every notification path checks it for null before calling it.
     */
    GooglePlusCallback callback;

    private final PlusClient plusClient;
    Activity activity;

    /**
     * Used both to build the PlusClient and, joined with spaces, for the token request, so both
     * requests ask for the same scopes.
     */
    static final String[] SCOPES = {"https://www.googleapis.com/auth/plus.login", "profile",
        "https://www.googleapis.com/auth/userinfo.profile", "https://www.googleapis.com/auth/userinfo.email"};

    public GooglePlusClient(Activity activity) {
        this.activity = activity;

        plusClient = new PlusClient.Builder(activity, this, this)
            .setScopes(SCOPES).setActions("http://schemas.google.com/AddActivity").build();

        // Only the 9999 retry path replaces this field; onConnected starts its own separate task.
        tokenTask = new FetchTokenTask(this);
    }

    public final void connect(GooglePlusCallback callback) {
        this.callback = callback;
        // Clearing the default account before disconnecting means the next connect does not
        // silently reuse the previously chosen account.
        if (plusClient.isConnected()) {
            plusClient.clearDefaultAccount();
            plusClient.disconnect();
        }
        plusClient.connect();
    }

    public final void invalidateAuthToken() {
        // Passing the cached token lets Play Services drop it so that the next fetch returns a new
        // one.
        GoogleAuthUtil.invalidateToken(activity, authToken);
    }

    @Override
    public final void onConnected(Bundle arg0) {
        this.accountName = plusClient.getAccountName();
        if (plusClient.getCurrentPerson() != null) {
            this.userId = plusClient.getCurrentPerson().getId();
            if (plusClient.getCurrentPerson().hasImage()) {
                // Profile image URLs carry a size parameter; changing sz=50 to sz=480 requests a
                // 480-pixel image, and URLs without that text are left unchanged.
                this.imageUrl = plusClient.getCurrentPerson().getImage().getUrl().replace("sz=50", "sz=480");
            }
            fetchToken(accountName, userId, callback, activity);
        }
        else {
            // Without a person there is no user id, so no token is fetched and the callback gets
            // onError instead.
            notifyError(new IllegalStateException("Couldn't get current person"));
        }
    }

    private void fetchToken(String accountName, String userId, final GooglePlusCallback callback, Activity activity) {
        // trigger asynctask
        new FetchTokenTask(this).execute();
    }

    @Override
    public final void onDisconnected() {
        // Identity is cleared so that no later read sees the disconnected account; the callback is
        // then told with onCancel.
        this.authToken = null;
        this.accountName = null;
        this.userId = null;
        notifyFailure();
    }

    private void notifyFailure() {
        if (callback != null) {
            callback.onCancel();
        }
    }

    private void notifyError(Exception e) {
        if (callback != null) {
            callback.onError(e);
        }
    }

    @Override
    public final void onConnectionFailed(ConnectionResult result) {
        if (result.hasResolution()) {
            try {
                // Start an Activity that tries to resolve the error
                result.startResolutionForResult(activity, 9998);
            }
            catch (IntentSender.SendIntentException e) {
                // Didn't work, get a new ConnectionResult
                plusClient.disconnect();
                // If the resolution intent could not be sent, reconnecting produces a new result
                // through onConnectionFailed or onConnected.
                plusClient.connect();
            }
        }
        // handle error
        else {
            // With no resolution available the callback gets onCancel, not onError.
            notifyFailure();
        }
    }

    /**
     * Must be called from the activity's onActivityResult. For 9998, success reconnects and
     * anything else ends with onResolved. 9999 follows a recoverable auth error raised in
     * FetchTokenTask and retries the token fetch on success.
     */
    public final void onActivityResult(int requestCode, int resultCode) {
        switch (requestCode) {
            case 9998:
                Log.d("GoogleApp", "onActivityResult, REQUEST_CODE_RESOLVE_ERR " + resultCode);
                if (resultCode == Activity.RESULT_OK) {
                    plusClient.disconnect();
                    plusClient.connect();
                }
                else {
                    // don't try again.
                    if (callback != null) {
                        callback.onResolved();
                    }
                }
                break;

            case 9999:
                Log.d("GoogleApp", "onActivityResult, REQUEST_CODE_AUTH_ERR " + resultCode);
                if (resultCode == Activity.RESULT_OK) {
                    // A new task is created each time because an AsyncTask instance can be
                    // executed only once.
                    tokenTask = new FetchTokenTask(this);
                    tokenTask.execute();
                }
                else {
                    notifyFailure();
                }
                break;
        }
    }

    /**
     * Null until onConnected finds a person who has an image.
     */
    public final String getImageUrl() {
        return imageUrl;
    }
}
