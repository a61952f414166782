/*
 * Holds the badges of one app branch as a list of badge groups plus a progress value. Collections
 * sort by branch name, and badge totals come from adding up what each group reports.
 */
package com.dradatro.android.gamification.data;

import java.util.List;

public class AppBadgeCollection implements Comparable<AppBadgeCollection>{
	private String appBranch;
	private List<BadgeGroup> badgeGroups;
	private int progress;
	
	public String getAppBranch() {
		return appBranch;
	}

	public void setAppBranch(String appBranch) {
		this.appBranch = appBranch;
	}

	public List<BadgeGroup> getBadgeGroups() {
		return badgeGroups;
	}

	public void setBadgeGroups(List<BadgeGroup> badgeGroups) {
		this.badgeGroups = badgeGroups;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	@Override
	public String toString() {
		return appBranch + ", progress: " + progress + ", groupsCount: " + (badgeGroups == null ? 0 : badgeGroups.size());
	}

	/**
	 * Orders by appBranch alone, so every collection being compared needs a non-null branch.
	 */
	@Override
	public int compareTo(AppBadgeCollection boadgeCollection) {
		return appBranch.compareTo(boadgeCollection.appBranch);
	}

    /**
     * Adds up each group's own count. badgeGroups must be set before this is called: the loop
     * needs a list, while toString counts a null list as zero groups.
     */
    public int getBadgeCount(boolean onlyFulfilled) {
        int count = 0;
        for(BadgeGroup group : badgeGroups) {
            count += group.getBadgeCount(onlyFulfilled);
        }
        return count;
    }

}
