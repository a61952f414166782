/*
 * Base fragment for the sharing screens that gives subclasses typed access to the host activity
 * and its Localytics tracker. The host activity must implement ActivityHost, or the casts throw
 * ClassCastException.
 */
package com.dradatro.android.common.sharingscreen.base;

import com.actionbarsherlock.app.SherlockFragment;
import com.dradatro.android.common.tracking.TrackingLog;
import com.dradatro.android.common.ui.activities.base.ActivityHost;
import com.dradatro.android.common.util.LocalyticsTracker;

public class LocalyticsFragment extends SherlockFragment {
    /**
     * Returns null while the fragment is not attached to an activity.
     */
    public final ActivityHost getBaseActivity() {
        return (ActivityHost)getActivity();
    }

    /**
     * With no activity attached, the error is thrown or reported depending on
     * LocalyticsTracker.reportErrors; when it is only reported, a new tracker is returned so
     * callers still get an instance.
     */
    public final LocalyticsTracker getLocalyticsUtil() {
        ActivityHost baseActivity = (ActivityHost)getActivity();
        LocalyticsTracker localyticsUtil = null;
        if (baseActivity == null) {
            RuntimeException EXC = new RuntimeException("BaseActivity was null");
            // The exception is given the current thread's stack trace so the report shows where
            // the tracker was requested.
            EXC.setStackTrace(Thread.currentThread().getStackTrace());
            if (!LocalyticsTracker.reportErrors) {
                throw EXC;
            }
            else {
                TrackingLog.reportError("Localytics", EXC);
            }
            // A fresh tracker that is not taken from the activity, so callers never receive null.
            localyticsUtil = new LocalyticsTracker();
        }
        else {
            // The tracker normally comes from the host activity's getConfig.
            localyticsUtil = baseActivity.getConfig();
            if (baseActivity == null) {
                RuntimeException EXC = new RuntimeException("localyticsUtil was null");
                EXC.setStackTrace(Thread.currentThread().getStackTrace());
                if (!LocalyticsTracker.reportErrors) {
                    throw EXC;
                }
                else {
                    TrackingLog.reportError("Localytics", EXC);
                }
                localyticsUtil = new LocalyticsTracker();
            }
        }
        return localyticsUtil;
    }
}
