package com.dradatro.android.gamification.award;

import gueei.binding.IObservable;
import gueei.binding.Observer;

import java.util.Collection;

/**
 * Used as the user observer of the leaderboard landing page: a change of the user's id or email
 * refreshes the views and reloads the data on the UI thread.
 */
final class UserObserver implements Observer {
	final BaseLeaderboardFragment fragment;

	UserObserver(BaseLeaderboardFragment leaderboardFragment) {
		fragment = leaderboardFragment;
	}

	@Override
	public final void onPropertyChanged(IObservable<?> obj, Collection<Object> arg) {
		// Changes that arrive before onCreateView creates the root view are dropped.
		if (fragment.rootView != null) {
			fragment.rootView.post(new RefreshOverviewRunnable(this));
		}
	}
}
