package com.dradatro.android.common.sharing.social.client;

/**
 * Outcome of a SharingClient sign-in: an error (notLoggedIn when the user could not sign in) or
 * completion.
 */
public interface SharingClientListener {

	void onError(boolean notLoggedIn, String message);

	void onComplete(String response);
}
