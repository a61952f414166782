/*
 * Runnable posted by ProfileChangeObserver that reloads the fragment's avatar through
 * BaseOverviewFragment.refreshAvatar.
 */
package com.dradatro.android.gamification.award;

final class ProfileRefreshRunnable implements Runnable {
	final ProfileChangeObserver observer;

	ProfileRefreshRunnable(ProfileChangeObserver profileChangeObserver) {
		observer = profileChangeObserver;
	}

	@Override
	public final void run() {
		BaseOverviewFragment.refreshAvatar(observer.fragment);
	}
}
