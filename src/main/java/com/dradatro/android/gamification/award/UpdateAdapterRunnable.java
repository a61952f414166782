/*
 * Replaces a leaderboard adapter's contents with a given list: entry numbering is turned off, the
 * adapter is cleared, the items are added, and the change is announced.
 */
package com.dradatro.android.gamification.award;

import android.os.Build;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsData;

import com.dradatro.android.gamification.adapter.LeaderboardAdapter;

import java.util.Iterator;
import java.util.List;

final class UpdateAdapterRunnable implements Runnable{
	final BaseLeaderboardFragment fragment;
	final LeaderboardAdapter adapter;
	final List items;

	UpdateAdapterRunnable(BaseLeaderboardFragment leaderboardFragment, LeaderboardAdapter leaderboardAdapter,	List list) {
		fragment = leaderboardFragment;
		adapter = leaderboardAdapter;
		items = list;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		adapter.setShowEntryNumbers(false);
		adapter.clear();
		// addAll is used only from API 11 on. Older versions add items one by one and cast each to
		// LeaderboardStatisticsData, so elements of any other type fail there with a
		// ClassCastException.
		if (Build.VERSION.SDK_INT >= 11) {
			adapter.addAll(items);
		} else {
			Iterator iterator = items.iterator();
			while (iterator.hasNext()){
				LeaderboardStatisticsData next = (LeaderboardStatisticsData)iterator.next();
				adapter.add(next);
			}
		}
		// Notifies the attached list views once, after all items have been added.
		adapter.notifyDataSetChanged();
	}
}
