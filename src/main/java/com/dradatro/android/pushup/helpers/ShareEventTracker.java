package com.dradatro.android.pushup.helpers;

/**
 * Shares from the main screen count as rewarded actions, like a shared badge: they go to the
 * rewards SDK through {@link EventTracker}.
 */
public final class ShareEventTracker {

	private static final ShareEventTracker instance = new ShareEventTracker();

	private ShareEventTracker() {
	}

	public static ShareEventTracker getInstance() {
		return instance;
	}

	public final void trackShare(String shareId) {
		EventTracker.getInstance().trackEvent(shareId);
	}
}
