/*
 * Posted by LeaderboardRequestCallback after a request error; it calls
 * BaseLeaderboardFragment.onDataLoaded for the callback's fragment.
 */
package com.dradatro.android.gamification.award;

final class StatisticsErrorRunnable implements Runnable{
    
    StatisticsErrorRunnable(LeaderboardRequestCallback leaderboardRequestCallback) {
    	parent = leaderboardRequestCallback;
    }

    final LeaderboardRequestCallback parent;
	@Override
	public void run() {
		BaseLeaderboardFragment.onDataLoaded(parent.fragment);
	}
		
}
