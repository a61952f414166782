package com.dradatro.android.common.util;

import com.dradatro.android.common.util.analytics.AnalyticsTracker;

/**
 * Holds the way to the project's analytics tracker, under both names the screens use:
 * AnalyticsHolder.getTracker() and AnalyticsHolder.Analytics.getTracker(). Both are
 * {@link com.dradatro.android.common.util.analytics.Analytics#getTracker()}.
 */
public final class AnalyticsHolder {

    private AnalyticsHolder() {
    }

    public static AnalyticsTracker getTracker() {
        return com.dradatro.android.common.util.analytics.Analytics.getTracker();
    }

    public static final class Analytics {

        private Analytics() {
        }

        public static AnalyticsTracker getTracker() {
            return com.dradatro.android.common.util.analytics.Analytics.getTracker();
        }
    }
}
