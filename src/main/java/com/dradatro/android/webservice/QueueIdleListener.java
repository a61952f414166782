/*
 * Called by the queue worker once its loop has stopped.
 */
package com.dradatro.android.webservice;

public interface QueueIdleListener {
	public void onIdle();
}
