/*
 * Per-instance usage counters keyed by text. Each track and on method bumps one key through count,
 * and flushStats writes one info log line with the user fields, properties, metrics and counts. A
 * flush clears only the counts, so user data and metrics carry into the next line. onLogout clears
 * the user data, and resetStats clears counts and metrics. Started activities are counted so that
 * a flush happens when the count falls back to zero. All state is guarded by the instance's lock.
 */
package com.dradatro.android.common.util.stats.tracking;

import android.app.Activity;

import com.dradatro.android.common.util.logging.Logger;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Usage statistics collected during one visit of the app: how often each tracked thing happened,
 * plus the user's id, type, group, properties and custom metrics. The counts are handed on
 * (written to the log) and cleared when the last activity stops, on pause and at app end.
 */
public final class TrackingHelper {

    private static final String TAG = "DradatroStats";

    /**
     * Because this is a LinkedHashMap, counts are logged in the order their keys were first
     * counted since the last flush.
     */
    private final Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
    private final Map<String, Integer> userProperties = new HashMap<String, Integer>();
    private final Map<Integer, Integer> customMetrics = new HashMap<Integer, Integer>();
    private String userId;
    private int userType;
    private String userGroup;
    private int startedActivities;

    /**
     * The first call for "app.start" stores 1 and the second stores 2.
     */
    private synchronized void count(String key) {
        Integer count = counts.get(key);
        counts.put(key, count == null ? 1 : count + 1);
    }

    public final void trackLogin(boolean emailLogin) {
        count(emailLogin ? "login.email" : "login.social");
    }

    public final void trackEmailRegistration() {
        count("registration.email");
    }

    public final void trackFacebookRegistration() {
        count("registration.facebook");
    }

    public final void trackSportSessionUploaded() {
        count("session.uploaded");
    }

    public final void trackFacebookShare(boolean didPost) {
        count(didPost ? "share.facebook.posted" : "share.facebook");
    }

    public final void trackGplusShare() {
        count("share.gplus");
    }

    public final void trackTwitterShare(boolean didPost) {
        count(didPost ? "share.twitter.posted" : "share.twitter");
    }

    public final void trackMailShare() {
        count("share.mail");
    }

    public final void trackGoProClick() {
        count("go_pro.click");
    }

    public final void onAppStart() {
        count("app.start");
    }

    public final void onAppEnd() {
        flushStats();
    }

    public final void onUserUpdate() {
        count("user.update");
    }

    public final void onSettingsChanged() {
        count("settings.changed");
    }

    public final void onResume() {
        count("app.resume");
    }

    public final void onPause() {
        flushStats();
    }

    public final synchronized void onActivityStart(Activity activity) {
        startedActivities++;
    }

    /**
     * When the last started activity stops, the app went to the background: the counts are handed
     * on.
     */
    public final void onActivityStop(Activity activity) {
        boolean last;
        synchronized (this) {
            // The count is clamped at zero, so a stop without a matching start cannot drive it
            // negative and hold back later flushes. For example, count 1 becomes 0 and flushes,
            // and a further stop keeps it at 0 and flushes again.
            startedActivities = Math.max(0, startedActivities - 1);
            last = startedActivities == 0;
        }
        // flushStats is called outside the block; it takes the same lock itself.
        if (last) {
            flushStats();
        }
    }

    public final synchronized void setUserId(String userId) {
        this.userId = userId;
    }

    public final synchronized void setUserType(int userType) {
        this.userType = userType;
    }

    public final synchronized void setUserGroup(String userGroup) {
        this.userGroup = userGroup;
    }

    public final synchronized void setUserProperty(String name, int value) {
        userProperties.put(name, value);
    }

    public final synchronized void setCustomMetric(int index, int value) {
        customMetrics.put(index, value);
    }

    /**
     * After a logout the stats belong to no user.
     */
    public final synchronized void onLogout() {
        userId = null;
        // userType goes back to the int default of 0, the same value it has before any
        // setUserType.
        userType = 0;
        userGroup = null;
        userProperties.clear();
    }

    public final synchronized void flushStats() {
        // When nothing was counted since the last flush, nothing is logged, so repeated pauses or
        // stops do not log duplicate lines.
        if (counts.isEmpty()) {
            return;
        }
        Logger.info(TAG, "user: " + userId + " type: " + userType + " group: " + userGroup
                + " properties: " + userProperties + " metrics: " + customMetrics + " counts: " + counts);
        counts.clear();
    }

    /**
     * The user id, type, group and properties are kept; only onLogout clears them.
     */
    public final synchronized void resetStats() {
        counts.clear();
        customMetrics.clear();
    }
}
