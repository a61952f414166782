/*
 * Handles the retry button by calling refresh on the activity's Refreshable callback, or logs an
 * error when the activity did not implement it.
 */
package com.dradatro.android.gamification.award;

import android.util.Log;
import android.view.View;

final class LoginClickListener2 implements View.OnClickListener
{
    final BaseLeaderboardFragment fragment;

    LoginClickListener2(BaseLeaderboardFragment fragment)
    {
        this.fragment = fragment;
    }

    @SuppressWarnings("synthetic-access")
    public final void onClick(View view)
    {
        if (this.fragment.callback == null)
        {
            Log.e(getClass().getSimpleName(), "No callback for login provided");
        }
        else
        {
            this.fragment.callback.refresh();
        }
    }
}
