package com.dradatro.android.gamification.data;

import java.util.ArrayList;

public class BadgeGroup{
	private BadgeGroupType type;
	private ArrayList<Badge> badges;
	private String groupName;
    public static enum BadgeGroupType {Normal, Stack, Milestone};

    public BadgeGroupType getType() {
		return type;
	}
	public void setType(BadgeGroupType type) {
		this.type = type;
	}
	public ArrayList<Badge> getBadges() {
		return badges;
	}
	public void setBadges(ArrayList<Badge> badges) {
		this.badges = badges;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	
	/**
	 * Returns null when no badge is fulfilled or the list is empty.
	 */
	public Badge getLastFulfilledBadge() {
		final int index = getLastFulfilledBadgeIndex();
		return index >= 0 ? badges.get(index) : null;
	}

	/**
	 * Returns null when every badge is fulfilled or the list is empty.
	 */
	public Badge getFirstNonFulfilledBadge() {
		final int index = this.getFirstNonFulfilledBadgeIndex();
		return index >= 0 ? badges.get(index) : null;
	}
	
	/**
	 * @return last fulfilled badge index or returns -1 if all badges are not fulfilled
	 */
	public int getLastFulfilledBadgeIndex() {
		// Scans the whole list, so a fulfilled badge after a gap still wins. For example, [yes,
		// no, yes] gives 2.
		int index = -1;
		for (int i = 0; i < badges.size(); i++) {
			if(badges.get(i).isFulfilled())
				index = i;
		}
		return index;
	}
	
	/**
	 * @return first non fulfilled badge index or returns -1 if all badges are fulfilled
	 */
	public int getFirstNonFulfilledBadgeIndex() {
		int index = -1;
		for (int i = 0; i < badges.size(); i++) {
			// The index == -1 guard keeps the first match while the loop runs to the end. For
			// example, [yes, no, no] gives 1.
			if(index == -1 && !badges.get(i).isFulfilled())
				index = i;
		}
		return index;
	}
	
	@Override
	public String toString() {
		// Null badges print 0 and skip the index lookup, which would throw on badges.size().
		return type.name() + ", " + groupName + ", badges: "+(badges == null ? 0 : badges.size() + ", last fulfilled index: " + getLastFulfilledBadgeIndex());
	}

    /**
     * Counts all badges of the group, or only the fulfilled ones when onlyFulfilled is set.
     */
    public int getBadgeCount(boolean onlyFulfilled) {
        int count = 0;
        for(Badge badge: badges) {
            // With onlyFulfilled set, unfulfilled badges are skipped; otherwise every badge
            // counts. Throws if badges is null.
            if(onlyFulfilled && badge.isFulfilled()) {
                count++;
            } else {
                if(!onlyFulfilled) {
                    count ++;
                }
            }
        }
        return count;
    }
}
