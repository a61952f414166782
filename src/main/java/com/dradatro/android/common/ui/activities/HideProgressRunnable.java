package com.dradatro.android.common.ui.activities;

import android.view.View;

/**
 * Overlay and indicator always disappear together, undoing ShowProgressRunnable.
 */
final class HideProgressRunnable implements Runnable {
	final RegistrationActivity activity;

	HideProgressRunnable(RegistrationActivity registrationactivity) {
		activity = registrationactivity;
	}

	@Override
	public final void run() {
		activity.progressOverlay.setVisibility(View.GONE);
		activity.progressIndicator.setVisibility(View.GONE);
	}
}
