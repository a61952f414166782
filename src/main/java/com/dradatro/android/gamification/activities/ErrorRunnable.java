/*
 * ResponseCallback.onError posts this to the UI thread, where it passes the error to the
 * callback's leaderboard listener: error code -500 becomes 1 and any other code becomes 3.
 */
package com.dradatro.android.gamification.activities;

final class ErrorRunnable implements Runnable
{
    final ResponseCallback callback;
    final int errorCode;
    final String message;

    ErrorRunnable(ResponseCallback responseErrorCallback, int errorCode, String errorMessage)
    {
        this.callback = responseErrorCallback;
        this.errorCode = errorCode;
        this.message = errorMessage;
    }

    @Override
    public final void run()
    {
        int msgResId = (errorCode == -500)
                ? 1
                : 3;
        callback.listener.onItemSelected(msgResId);
    }
}
