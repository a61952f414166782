package com.dradatro.android.common.util.tracking;

import android.content.Context;

import com.dradatro.android.common.util.analytics.Analytics;

/**
 * Screen views of the gamification screens; they go to the project's analytics tracker.
 */
public final class Tracker {

    private static final Tracker instance = new Tracker();

    private Tracker() {
    }

    public static Tracker getInstance() {
        return instance;
    }

    public final void trackView(Context context, String name) {
        Analytics.getTracker().trackScreen(context, name);
    }
}
