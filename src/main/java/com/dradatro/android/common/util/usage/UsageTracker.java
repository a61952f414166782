package com.dradatro.android.common.util.usage;

import android.content.Context;

import com.dradatro.android.common.util.tracking.Tracker2;

/**
 * Counts how often an overlay was shown, in the same behaviour store as every tracked id.
 */
public final class UsageTracker {

    private UsageTracker() {
    }

    public static void trackShown(long id, Context context) {
        Tracker2.track(id, context);
    }
}
