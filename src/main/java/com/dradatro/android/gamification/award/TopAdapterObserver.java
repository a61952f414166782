/*
 * Rebuilds the top container from the top adapter each time that adapter reports a data change.
 */
package com.dradatro.android.gamification.award;

import android.database.DataSetObserver;

final class TopAdapterObserver extends DataSetObserver
{
    final BaseLeaderboardFragment fragment;

    TopAdapterObserver(BaseLeaderboardFragment fragment)
    {
        this.fragment = fragment;
    }

    public final void onChanged()
    {
        super.onChanged();
        this.fragment.fillContainer(this.fragment.topContainer, this.fragment.topAdapter);
    }
}
