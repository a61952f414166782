package com.dradatro.android.common.ui.activities;

import android.view.View;

/**
 * Overlay and indicator always become visible together; HideProgressRunnable undoes this.
 */
final class ShowProgressRunnable implements Runnable {
	final RegistrationActivity activity;

	ShowProgressRunnable(RegistrationActivity registrationactivity) {
		activity = registrationactivity;
	}

	@Override
	public final void run() {
		activity.progressOverlay.setVisibility(View.VISIBLE);
		activity.progressIndicator.setVisibility(View.VISIBLE);
	}
}
