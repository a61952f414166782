/*
 * Responds to a broadcast by refreshing the leaderboard fragment's views and, when the user is
 * logged in, reloading the landing statistics.
 */
package com.dradatro.android.gamification.award;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dradatro.android.common.util.DradatroUtils;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;

final class NetworkChangeReceiver extends BroadcastReceiver {

	NetworkChangeReceiver(BaseLeaderboardFragment leaderboardFragment) {
		fragment = leaderboardFragment;
	}

	final BaseLeaderboardFragment fragment;

	@Override
	public final void onReceive(Context context, Intent intent) {
		Activity activity = fragment.getActivity();
		// Acts only while the fragment has an activity that is not finishing and a network
		// connection is available; otherwise the broadcast is ignored.
		if ((activity != null) && (!activity.isFinishing()) && DradatroUtils.isNetworkAvailable(activity)) {
			fragment.refreshViews();

			User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
			if (user.isUserLoggedIn()) {
				fragment.loadLandingStatistics();
			}
		}
	}
}
