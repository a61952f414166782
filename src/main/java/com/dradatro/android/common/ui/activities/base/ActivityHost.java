/*
 * Contract for a screen host: its callback queue, whether it is active, the Activity itself, and
 * its tracker.
 */
package com.dradatro.android.common.ui.activities.base;

import android.app.Activity;

import com.dradatro.android.common.queue.DelayedQueue;
import com.dradatro.android.common.util.LocalyticsTracker;

public interface ActivityHost {

	DelayedQueue getCallbackQueue();

	boolean isActive();
	
	Activity getActivity();
	
	LocalyticsTracker getConfig();
	
}
