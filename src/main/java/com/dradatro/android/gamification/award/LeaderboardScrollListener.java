/*
 * Scroll events for the leaderboard list: when scrolling stops near either end, it asks for the
 * next 100 ranks below or up to 100 ranks above, never above rank 2, and on every scroll it
 * updates the sticky views. Page checks run under the fragment's lock and stop while a request is
 * loading.
 */
package com.dradatro.android.gamification.award;

import android.widget.AbsListView;

final class LeaderboardScrollListener implements AbsListView.OnScrollListener
{
    final LeaderboardFragment fragment;

    LeaderboardScrollListener(LeaderboardFragment fragment)
    {
        this.fragment = fragment;
    }

    public final void onScrollStateChanged(AbsListView absListView, int scrollState)
    {
        synchronized (this.fragment)
        {
            if (this.fragment.loading)
            {
                return;
            }
            // State 0 is SCROLL_STATE_IDLE, so pages are asked for only once scrolling has
            // stopped.
            if (scrollState == 0)
            {
                // loads further entries when the list comes within 10 entries of either end
                if (absListView.getLastVisiblePosition() >= absListView.getCount() - 1 - 10 && !this.fragment.adapter.isPageFull())
                {
                    if (this.fragment.hasMorePages)
                    {
                        int lastRank = this.fragment.adapter.getLastRank();
                        // Example: a last rank of 250 asks for ranks 251 to 350.
                        this.fragment.requestEntries(1, lastRank + 1, lastRank + 100);
                    }
                }
                else if (absListView.getFirstVisiblePosition() <= 10 && !this.fragment.adapter.isTopRanked())
                {
                    int topRank = this.fragment.adapter.getFirstEntryNumber();
                    if (topRank > 2)
                    {
                        // Example: a first entry number of 150 asks for ranks 50 to 149; at 60 it
                        // asks for 2 to 59; at 2 or below nothing is asked for.
                        this.fragment.requestEntries(1, Math.max(topRank - 100, 2), topRank - 1);
                    }
                }
            }
        }
        // Runs outside the lock, so the stickies are updated even while a request is loading.
        if (scrollState == 0)
        {
            LeaderboardFragment fragment = this.fragment;
            int firstVisiblePosition = fragment.listView.getFirstVisiblePosition();
            int visibleEntriesCount = fragment.listView.getLastVisiblePosition() - fragment.listView.getFirstVisiblePosition() + 1;
            fragment.updateStickyViews(firstVisiblePosition, visibleEntriesCount);
        }
    }

    public final void onScroll(AbsListView view, int firstVisible, int visibleItemCount, int totalItemCount)
    {
        LeaderboardFragment fragment = this.fragment;
        int firstVisiblePosition = firstVisible;
        int visibleEntriesCount = fragment.listView.getLastVisiblePosition() - fragment.listView.getFirstVisiblePosition() + 1;
        fragment.updateStickyViews(firstVisiblePosition, visibleEntriesCount);
    }
}
