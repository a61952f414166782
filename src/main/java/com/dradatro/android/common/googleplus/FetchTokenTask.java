/*
 * Fetches an OAuth2 access token for the account held by a GooglePlusClient on a background thread
 * and hands it back to that client on the main thread. doInBackground calls
 * GoogleAuthUtil.getToken with the client's activity, account name and SCOPES. onPostExecute
 * stores the result in the client's authToken and then calls the client's callback with onSuccess
 * or onError. A recoverable auth error instead launches the consent activity with request code
 * 9999, and GooglePlusClient.onActivityResult handles that code by running a fresh task.
 */
package com.dradatro.android.common.googleplus;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;

import java.io.IOException;

final class FetchTokenTask extends AsyncTask<Void, Void, String> {
    /**
     * Set on the worker thread by fetchToken and read in onPostExecute; AsyncTask runs these in
     * that order, so the value is visible when it is read.
     */
    private Exception error;
    final GooglePlusClient owner;

    public FetchTokenTask(GooglePlusClient googlePlusClient) {
        this.owner = googlePlusClient;
    }

    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final String doInBackground(Void... v) {
        return fetchToken();
    }

    @Override
    protected final void onPostExecute(String token) {
        super.onPostExecute(token);
        // Written even when the token is null, so a failed fetch clears any earlier token.
        owner.authToken = token;
        if (token != null) {
            if (owner.callback != null) {
                owner.callback.onSuccess(owner.accountName, owner.userId, owner.authToken);
            }
        }
        else if (error != null) {
            if (owner.callback != null) {
                owner.callback.onError(error);
            }
        }
    }

    private String fetchToken() {
        String token = null;
        Bundle extras = new Bundle();
        extras.putBoolean("suppressProgressScreen", true);
        try {
            token = GoogleAuthUtil.getToken(owner.activity, owner.accountName, "oauth2:" + TextUtils.join(" ",
                GooglePlusClient.SCOPES), extras);
        }
        catch (UserRecoverableAuthException userRecoverableException) {
            // Neither the token nor the error is set on this path, so onPostExecute notifies
            // nobody; the outcome arrives later through onActivityResult with code 9999.
            owner.activity.startActivityForResult(userRecoverableException.getIntent(), 9999);
        }
        catch (GoogleAuthException fatalException) {
            error = fatalException;
        }
        catch (IOException fatalException) {
            error = fatalException;
        }
        catch (Exception fatalException) {
            error = fatalException;
        }
        return token;
    }
}
