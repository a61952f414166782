package com.dradatro.android.common;

import com.dradatro.android.common.util.LocalyticsTracker;

/**
 * Holds the screen-tracking helper the activities share.
 */
public final class UtilsHolder {

    private final LocalyticsTracker utils = new LocalyticsTracker();

    public LocalyticsTracker getUtils() {
        return utils;
    }
}
