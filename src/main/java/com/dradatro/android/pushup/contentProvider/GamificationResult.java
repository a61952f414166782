package com.dradatro.android.pushup.contentProvider;

import com.dradatro.android.gamification.data.AppBadgeCollection;
import com.dradatro.android.gamification.data.AppRecordCollection;

import java.util.ArrayList;

/**
 * Container class for the result of a asynchronous content provider data fetch.
 * Holds the badge and record collections of all app branches.
 * 
 */
public final class GamificationResult {
    	
	final GamificationLoader loader;
	
	private ArrayList<AppBadgeCollection> badges;
    private ArrayList<AppRecordCollection> records;
	

	public GamificationResult(final GamificationLoader gamificationLoader) {
		this.loader = gamificationLoader;
		badges = new ArrayList<>();
        records = new ArrayList<>();
	}

	public final ArrayList<AppBadgeCollection> getBadges() {
		return badges;
	}
	
	public final ArrayList<AppRecordCollection> getRecords() {
        return records;
    }

}
