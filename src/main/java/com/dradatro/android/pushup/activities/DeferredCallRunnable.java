package com.dradatro.android.pushup.activities;

/**
 * Runs on the UI thread after a successful login: shows the messages the login brought.
 */
final class DeferredCallRunnable implements Runnable
{
    final MainLoginCallback callback;


    DeferredCallRunnable(MainLoginCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        callback.activity.registerListenerIfNeeded();
    }
}
