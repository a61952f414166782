/*
 * Posted from LeaderboardActivity.onCreate, it runs the tab listener's page selection for the page
 * the pager shows when it executes.
 */
package com.dradatro.android.gamification.activities;

final class PageSelectRunnable implements Runnable
{
    final LeaderboardActivity activity;

    PageSelectRunnable(LeaderboardActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        activity.pageChangeListener.onPageSelected(activity.viewPager.getCurrentItem());
    }
}
