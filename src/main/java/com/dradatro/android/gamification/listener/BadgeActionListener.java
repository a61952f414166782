package com.dradatro.android.gamification.listener;

public interface BadgeActionListener {

    /**
     * @return Badge title
     */
    String getLeaderboardTitle();

    /**
     * Callback reporting that item was clicked
     * @param groupPosition Group id of the item
     * @param badgePosition Position of the badge in group
     * @param caller Leaderboard listener of the caller
     */
    void onBadgeClicked(int groupPosition, int badgePosition, LeaderboardListener caller);

    /**
     * Callback reporting that item was animated (scrolled to)
     * @param groupPosition Group id of the item
     * @param badgePosition Position of the badge in group
     * @param caller Leaderboard listener of the caller
     */
    void onBadgeAnimated(int groupPosition, int badgePosition, LeaderboardListener caller, int localGroup, int localBadge);

    /**
     * Marks the badge group at groupPosition as fulfilled or not fulfilled.
     */
    void setBadgeFulfilled(int groupPosition, boolean fulfilled);

    /**
     * Selection callbacks carry only the caller's listener, with no group or badge position.
     */
    void onBadgeSelected(LeaderboardListener caller);

    void onBadgeDeselected(LeaderboardListener caller);
}
