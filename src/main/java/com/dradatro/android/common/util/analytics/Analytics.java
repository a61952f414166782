package com.dradatro.android.common.util.analytics;

import com.dradatro.android.common.AppState;

public final class Analytics {

    /**
     * @return The {@link AnalyticsTracker} defined by the project.
     */
    public static AnalyticsTracker getTracker() {
        // Looked up on every call; nothing is cached here.
        return AppState.getInstance().getProjectConfiguration().getAnalyticsTracker();
    }
}
