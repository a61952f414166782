/*
 * Rebuilds the bottom container from the bottom adapter each time that adapter reports a data
 * change.
 */
package com.dradatro.android.gamification.award;

import android.database.DataSetObserver;

final class BottomAdapterObserver extends DataSetObserver
{
    final BaseLeaderboardFragment fragment;

    BottomAdapterObserver(BaseLeaderboardFragment fragment)
    {
        this.fragment = fragment;
    }

    public final void onChanged()
    {
        super.onChanged();
        this.fragment.fillContainer(this.fragment.bottomContainer, this.fragment.bottomAdapter);
    }
}
