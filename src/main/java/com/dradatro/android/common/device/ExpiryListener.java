package com.dradatro.android.common.device;

/**
 * callback for an expired timed session item
 */
public interface ExpiryListener
{
    /**
     * Invoked from TimedSession.notifyExpired, and only when a listener is set.
     */
    void onExpired();
}
