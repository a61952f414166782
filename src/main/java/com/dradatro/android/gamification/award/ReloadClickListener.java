/*
 * Handles a header tap by asking for ranks 1 to 110 as type 3, which replaces the list and jumps
 * to the top.
 */
package com.dradatro.android.gamification.award;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener
{
    final LeaderboardFragment fragment;

    ReloadClickListener(LeaderboardFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        this.fragment.requestEntries(3, 1, 110);
    }
}
