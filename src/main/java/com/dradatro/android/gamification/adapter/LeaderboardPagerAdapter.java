/*
 * Supplies four leaderboard tabs, each page position mapping to a LeaderboardFragment type code
 * and, in the same order, to a title string id in tabTitleIds. pageIndexToFragmentType and
 * fragmentTypeToPageIndex are inverses for pages 0–3 and types 2–5.
 */
package com.dradatro.android.gamification.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dradatro.android.gamification.StringIds;
import com.dradatro.android.gamification.award.LeaderboardFragment;

public final class LeaderboardPagerAdapter extends FragmentPagerAdapter {

    /**
     * Indexed by page position, so its order has to match the switch in pageIndexToFragmentType.
     */
    private static final int[] tabTitleIds = new int[]{
            StringIds.firstTabTitle,
            StringIds.secondTabTitle,
            StringIds.thirdTabTitle,
            StringIds.fourthTabTitle
    };
    private Context context;

    public LeaderboardPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public final Fragment getItem(int position) {
        return LeaderboardFragment.newInstance(pageIndexToFragmentType(position));
    }

    @Override
    public final int getCount() {
        return 4;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // A position outside 0–3 throws ArrayIndexOutOfBoundsException.
        return context.getResources().getString(tabTitleIds[position]);
    }

    public static int pageIndexToFragmentType(int pageIndex) {
        switch (pageIndex) {
            // Any unknown page index falls through to the last tab's type 5; page 1 gives 3.
            default:
            case 3:
                return 5;
            case 0:
                return 2;
            case 1:
                return 3;
            case 2:
                return 4;
        }
    }

    public static int fragmentTypeToPageIndex(int fragmentType) {
        switch (fragmentType) {
            // Unknown types map to page 3, the same page type 5 uses; type 4 gives page 2.
            default:
            case 5:
                return 3;
            case 2:
                return 0;
            case 3:
                return 1;
            case 4:
                return 2;
        }
    }
}
