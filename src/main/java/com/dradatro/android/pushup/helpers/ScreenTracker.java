package com.dradatro.android.pushup.helpers;

/**
 * The session screens reach the app's tracker under this name; it is the tracker
 * {@link FitnessConfigHelper#getTracker()} returns.
 */
public final class ScreenTracker {

	private ScreenTracker() {
	}

	public static AppStartTracker getInstance() {
		return FitnessConfigHelper.getTracker();
	}
}
