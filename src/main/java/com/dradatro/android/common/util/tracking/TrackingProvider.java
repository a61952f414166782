package com.dradatro.android.common.util.tracking;

import android.content.Context;

import com.dradatro.android.common.util.analytics.Analytics;

/**
 * Screen views of the leaderboard screens; they go to the project's analytics tracker.
 */
public final class TrackingProvider {

    private static final TrackingProvider instance = new TrackingProvider();

    private TrackingProvider() {
    }

    public static TrackingProvider getInstance() {
        return instance;
    }

    public final void trackScreenView(Context context, String name) {
        Analytics.getTracker().trackScreen(context, name);
    }
}
