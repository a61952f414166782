package com.dradatro.android.gamification.data;

import at.dradatro.server.comm.resources.data.gamification.GamificationResponseResourceStateValues;

/**
 * A stored state value (type and value) together with the badgeId of the entry it belongs to.
 */
public class GamificationStateValues extends GamificationResponseResourceStateValues {
	private String badgeid;

	public String getBadgeid() {
		return badgeid;
	}

	public void setBadgeid(String badgeid) {
		this.badgeid = badgeid;
	}
}
