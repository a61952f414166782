/*
 * Posted by LeaderboardRequestCallback after any response, matching or not; it calls
 * BaseLeaderboardFragment.onDataLoaded for the callback's fragment.
 */
package com.dradatro.android.gamification.award;

final class StatisticsSuccessRunnable implements Runnable{

    StatisticsSuccessRunnable(LeaderboardRequestCallback leaderboardRequestCallback) {
    	parent = leaderboardRequestCallback;
    }

    final LeaderboardRequestCallback parent;
	@Override
	public void run() {
		BaseLeaderboardFragment.onDataLoaded(parent.fragment);
	}
		
}
