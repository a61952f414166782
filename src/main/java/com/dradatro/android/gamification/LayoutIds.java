/*
 * Maps the layouts of the leaderboard, badge and overview screens to constants read from R.layout.
 * Constant names mix camelCase and underscore forms, and each constant keeps the name its callers
 * use.
 */
package com.dradatro.android.gamification;

import com.dradatro.android.pushup.progf.R;

public final class LayoutIds {
    /**
     * Layout resources.
     * Each field points at the generated R, so the values stay compile-time constants.
     */
    public static final int activityLeaderboard = R.layout.activity_leaderboard;
    /**
     * badgeAward reads R.layout.badge_award; a camelCase constant keeps the underscored resource
     * name behind it.
     */
    public static final int badgeAward = R.layout.badge_award;
    /**
     * fragment_leaderboard and fragment_leaderboard_landing are separate layouts, and the landing
     * list has its own layout in leaderboard_landing_list.
     */
    public static final int fragment_leaderboard = R.layout.fragment_leaderboard;
    public static final int fragment_leaderboard_landing = R.layout.fragment_leaderboard_landing;
    public static final int fragment_overview = R.layout.fragment_overview;
    public static final int leaderboard_landing_list = R.layout.leaderboard_landing_list;
    public static final int list_item_badge_overview = R.layout.list_item_badge_overview;
    public static final int list_item_leaderboard = R.layout.list_item_leaderboard;
    public static final int list_item_record = R.layout.list_item_record;
    public static final int paddingRow = R.layout.padding_row;
    public static final int stacked_badge = R.layout.stacked_badge;
}
