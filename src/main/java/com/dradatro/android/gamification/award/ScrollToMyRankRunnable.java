/*
 * Posted after type 0 and 2 loads; it jumps to the user's rank without animation, and does nothing
 * without an activity or while it is finishing.
 */
package com.dradatro.android.gamification.award;

final class ScrollToMyRankRunnable implements Runnable
{
    final LeaderboardFragment fragment;

    ScrollToMyRankRunnable(LeaderboardFragment fragment)
    {
        this.fragment = fragment;
    }

    public final void run()
    {
        if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing())
        {
            this.fragment.scrollToMyRank(false);
        }
    }
}
