/*
 * Registered by WebService.init as the request queue's idle listener; on idle it drops
 * WebService.pendingSession.
 */
package com.dradatro.android.webservice;

final class DefaultResetListener implements QueueIdleListener
{

    @Override
    public final void onIdle()
    {
        if(WebService.pendingSession != null)
        {
            WebService.pendingSession = null;
        }
    }

}
