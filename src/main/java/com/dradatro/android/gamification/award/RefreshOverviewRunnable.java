/*
 * Refreshes the holder's fragment views and, when the user is logged in, reloads its landing
 * statistics. Unlike NetworkChangeReceiver, it makes no activity or network check.
 */
package com.dradatro.android.gamification.award;

import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;

final class RefreshOverviewRunnable implements Runnable{
	RefreshOverviewRunnable(UserObserver holder) {
		this.holder = holder;
	}

	final UserObserver holder;

	@Override
	public void run() {
		holder.fragment.refreshViews();
		User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
		if (user.isUserLoggedIn()){
			holder.fragment.loadLandingStatistics();
		}
	}
}
