package com.dradatro.android.common.ui.helper;

/**
 * Receives the final outcome of a RegistrationHelper registration.
 */
public interface RegistrationListener {
	void onRegistrationSuccess();

	void onRegistrationError();
}
