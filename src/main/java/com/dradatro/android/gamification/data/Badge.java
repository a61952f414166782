/*
 * Serializable record of one badge: its title, its texts for the fulfilled and unfulfilled states,
 * its fulfilment flag, percentage and timestamp, and a base image URL for each display state. The
 * base URLs are stored without a suffix. The two state getters pick a base by BadgeState and
 * append either the normal or the small Android image suffix.
 */
package com.dradatro.android.gamification.data;

import java.io.Serializable;

public class Badge implements Serializable {
	/**
	 * Appended to a stored base URL, so a base of "b" becomes "b_android.jpg" here or
	 * "b_android_small.jpg" with the small suffix.
	 */
	private static final String URL_NORMAL = "_android.jpg";
	private static final String URL_SMALL = "_android_small.jpg";
	/**
	 * A fixed serialization id lets previously serialized badges still be read after compatible
	 * class changes.
	 */
	private static final long serialVersionUID = -7831175679224295937L;
	private String title;
	private String fulfilledDescription;
	private String nonFulfilledDescription;
	private boolean fulfilled;
	/**
	 * Printed by toString followed by a percent sign.
	 */
	private int fulfilledPercentage;
	private long fulfilledTimestamp;
	private String currentBadgeUrl;
	private String visibleBadgeUrl;
	private String awardedBadgeUrl;
    private String secretBadgeUrl;

    /**
     * Secret has no case in the URL getters, so it resolves to the Current image there. Its own
     * URL is read only through getSecretBadgeUrl.
     */
    public enum BadgeState {Current, Visible, Awarded, Secret};
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getFulfilledDescription() {
		return fulfilledDescription;
	}
	public void setFulfilledDescription(String fulfilledDescription) {
		this.fulfilledDescription = fulfilledDescription;
	}
	public String getNonFulfilledDescription() {
		return nonFulfilledDescription;
	}
	public void setNonFulfilledDescription(String nonFulfilledDescription) {
		this.nonFulfilledDescription = nonFulfilledDescription;
	}
	public boolean isFulfilled() {
		return fulfilled;
	}
	public void setFulfilled(boolean fulfilled) {
		this.fulfilled = fulfilled;
	}
	public int getFulfilledPercentage() {
		return fulfilledPercentage;
	}
	public void setFulfilledPercentage(int fulfilledPercentage) {
		this.fulfilledPercentage = fulfilledPercentage;
	}
    public long getFulfilledTimestamp() {
        return fulfilledTimestamp;
    }
    public void setFulfilledTimestamp(long fulfilledTimestamp) {
        this.fulfilledTimestamp = fulfilledTimestamp;
    }
    public String getCurrentBadgeUrl() {
		return currentBadgeUrl;
	}
	public void setCurrentBadgeUrl(String currentBadgeUrl) {
		this.currentBadgeUrl = currentBadgeUrl;
	}
	public String getVisibleBadgeUrl() {
		return visibleBadgeUrl;
	}
	public void setVisibleBadgeUrl(String visibleBadgeUrl) {
		this.visibleBadgeUrl = visibleBadgeUrl;
	}
	public String getAwardedBadgeUrl() {
		return awardedBadgeUrl;
	}
	public void setAwardedBadgeUrl(String awardedBadgeUrl) {
		this.awardedBadgeUrl = awardedBadgeUrl;
	}
    /**
     * Visible and Awarded use their own base URLs, while Current and any other state use
     * currentBadgeUrl. The state must not be null, since a switch on a null enum throws. A null
     * base becomes the text "null" before the suffix, which is how Java string concatenation
     * treats null.
     */
    public String getBadgeUrlForState(BadgeState state) {
        String badgeUrl;
        switch(state) {
            case Visible:
                badgeUrl = visibleBadgeUrl + URL_NORMAL;
                break;
            case Awarded:
                badgeUrl = awardedBadgeUrl + URL_NORMAL;
                break;
            case Current:
            default:
                badgeUrl = currentBadgeUrl + URL_NORMAL;
                break;
        }
        return badgeUrl;
    }

    /**
     * Chooses the base URL exactly as getBadgeUrlForState does but adds the small suffix, so any
     * change to the state mapping has to be made in both switches.
     */
    public String getSmallBadgeUrlForState(BadgeState state) {
        String badgeUrl;
        switch(state) {
            case Visible:
                badgeUrl = visibleBadgeUrl + URL_SMALL;
                break;
            case Awarded:
                badgeUrl = awardedBadgeUrl + URL_SMALL;
                break;
            case Current:
            default:
                badgeUrl = currentBadgeUrl + URL_SMALL;
                break;
        }
        return badgeUrl;
    }

    /**
     * Returned exactly as stored, with no suffix appended, unlike the state getters.
     */
    public String getSecretBadgeUrl() { return secretBadgeUrl;}
    public void setSecretBadgeUrl(String url) {this.secretBadgeUrl = url;}

	@Override
	public String toString() {
		// Summary text of the title, the percentage and only the fulfilled description.
		return title + ", " + fulfilledPercentage+"%, description: " + fulfilledDescription;
	}

	
}
