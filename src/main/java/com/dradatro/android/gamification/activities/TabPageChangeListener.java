/*
 * Tells the fragment of a newly selected leaderboard page to refresh with the activity's current
 * all/friends setting; scroll events are ignored.
 */
package com.dradatro.android.gamification.activities;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.dradatro.android.gamification.ViewIds;
import com.dradatro.android.gamification.listener.LeaderboardListener;

final class TabPageChangeListener implements ViewPager.OnPageChangeListener
{
    final LeaderboardActivity activity;

    TabPageChangeListener(LeaderboardActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int arg0)
    {
    }

    @Override
    public final void onPageScrolled(int arg0, float arg1, int arg2)
    {
    }

    @Override
    public final void onPageSelected(int position)
    {
        // Tag under which the pager adapter registers its fragments
        String pageKey = new StringBuilder()
                .append("android:switcher:")
                .append(ViewIds.leaderboardPager)
                .append(":")
                .append(position)
                .toString();
        // The lookup gives null if the pager has not yet created that page, and then nothing is
        // refreshed; PageSelectRunnable runs this once after onCreate for the initial page.
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag(pageKey);

        if (page != null && page instanceof LeaderboardListener)
        {
            ((LeaderboardListener) page).setRefreshing(activity.showAll);
        }
    }
}
