/*
 * Static entry points that forward to the configured LogSink when tracking is enabled: enterAction
 * calls info, leaveAction calls debug, reportEvent calls logWithParams and reportError calls
 * error.
 */
package com.dradatro.android.common.tracking;

import com.dradatro.android.common.AppState;
import com.dradatro.android.webservice.NameValuePair;

public abstract class TrackingLog {
    public static void enterAction(String action) {
        if (isEnabled()) {
            AppState.getInstance().getProjectConfiguration().getLogSink().info(action);
        }
    }

    public static void leaveAction(String action) {
        if (isEnabled()) {
            AppState.getInstance().getProjectConfiguration().getLogSink().debug(action);
        }
    }

    public static void reportEvent(String event, NameValuePair... entries) {
        if (isEnabled()) {
            AppState.getInstance().getProjectConfiguration().getLogSink().logWithParams(event, entries);
        }
    }

    public static void reportError(String errorMessage, Throwable error) {
        if (isEnabled()) {
            AppState.getInstance().getProjectConfiguration().getLogSink().error(errorMessage, error);
        }
    }

    /**
     * The flag is read on each call; when the sink is a CompuwareTracker, which reads the same
     * flag, it is checked twice per event.
     */
    private static synchronized boolean isEnabled() {
        return AppState.getInstance().getProjectConfiguration().isTrackingEnabled();
    }
}
