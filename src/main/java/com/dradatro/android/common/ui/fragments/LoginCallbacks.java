package com.dradatro.android.common.ui.fragments;

/**
 * Actions that the login screen's buttons hand to its host activity.
 */
public interface LoginCallbacks {
	void onGoogleLogin();

	void onFacebookLogin();

	void onEmailLogin();

	void onSignUp();

	void onTryApp();
}
