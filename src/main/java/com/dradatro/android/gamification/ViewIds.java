/*
 * Collects view and menu item ids from R.id under one class, so gamification code can name them
 * here. Most camelCase constants read an underscored resource, for example rankText is
 * R.id.rank_text, while the others keep the underscored name as it is. The ids cover leaderboard
 * rows and headers, the landing page, badge details, the overview, profile fields and the share
 * and filter menu items.
 */
package com.dradatro.android.gamification;

import com.dradatro.android.pushup.progf.R;

public final class ViewIds {
    /**
     * View and menu item ids.
     * Each field points at the generated R, so the values stay compile-time constants.
     */
    public static final int avatar = R.id.avatar;
    /**
     * avatar and avatarImage are two different ids, R.id.avatar and R.id.avatar_image; use the one
     * that the layout in question declares.
     */
    public static final int avatarImage = R.id.avatar_image;
    public static final int badgeDate = R.id.badge_date;
    public static final int badgeDescription = R.id.badge_description;
    public static final int badgeGallery = R.id.badge_gallery;
    public static final int badgeTitle = R.id.badge_title;
    public static final int badges_container = R.id.badges_container;
    /**
     * ViewIds.birthday is an int view id and is not connected to the User birthday setting except
     * by its name.
     */
    public static final int birthday = R.id.birthday;
    public static final int body_stats = R.id.body_stats;
    public static final int content = R.id.content;
    public static final int entryNumberText = R.id.entry_number_text;
    public static final int header_anchor = R.id.header_anchor;
    public static final int header_title = R.id.header_title;
    /**
     * leaderboardPager and leaderboardTabs are written in camelCase, while the leaderboard_*
     * constants below keep the resource name as it is; both forms read R.id.
     */
    public static final int leaderboardPager = R.id.leaderboard_pager;
    public static final int leaderboardTabs = R.id.leaderboard_tabs;
    public static final int leaderboard_empty = R.id.leaderboard_empty;
    public static final int leaderboard_header_container = R.id.leaderboard_header_container;
    public static final int leaderboard_landing_content = R.id.leaderboard_landing_content;
    public static final int leaderboard_landing_list_container = R.id.leaderboard_landing_list_container;
    /**
     * leaderboard_landing_login and leaderboard_landing_login_button are separate ids, as are
     * login_button and login_hint further down; none of them is an alias of another.
     */
    public static final int leaderboard_landing_login = R.id.leaderboard_landing_login;
    public static final int leaderboard_landing_login_button = R.id.leaderboard_landing_login_button;
    public static final int leaderboard_landing_no_network = R.id.leaderboard_landing_no_network;
    public static final int leaderboard_landing_records = R.id.leaderboard_landing_records;
    public static final int leaderboard_landing_subtitle = R.id.leaderboard_landing_subtitle;
    public static final int leaderboard_landing_title = R.id.leaderboard_landing_title;
    public static final int leaderboard_landing_totals = R.id.leaderboard_landing_totals;
    public static final int leaderboard_landing_unavailable_hint = R.id.leaderboard_landing_unavailable_hint;
    public static final int leaderboard_list = R.id.leaderboard_list;
    public static final int leaderboard_sticky_container = R.id.leaderboard_sticky_container;
    public static final int leaderboard_title = R.id.leaderboard_title;
    public static final int login_button = R.id.login_button;
    public static final int login_hint = R.id.login_hint;
    /**
     * The menu item ids sit here because they also come from R.id; the menu resources themselves
     * are in MenuResources.
     */
    public static final int menuAll = R.id.menu_all;
    public static final int menuFacebookFriends = R.id.menu_facebook_friends;
    public static final int menuFriends = R.id.menu_friends;
    public static final int menuShare = R.id.menu_share;
    public static final int menuShareFacebook = R.id.menu_share_facebook;
    public static final int menuShareGooglePlus = R.id.menu_share_google_plus;
    public static final int menuShareTwitter = R.id.menu_share_twitter;
    public static final int name = R.id.name;
    /**
     * name and nameText are different resources, R.id.name and R.id.name_text.
     */
    public static final int nameText = R.id.name_text;
    public static final int overview_button = R.id.overview_button;
    public static final int overview_icon = R.id.overview_icon;
    public static final int overview_progress = R.id.overview_progress;
    public static final int overview_progress_text = R.id.overview_progress_text;
    public static final int overview_title = R.id.overview_title;
    /**
     * progress is separate from overview_progress and overview_progress_text.
     */
    public static final int progress = R.id.progress;
    public static final int rankText = R.id.rank_text;
    public static final int record_label = R.id.record_label;
    public static final int record_value = R.id.record_value;
    public static final int records_container = R.id.records_container;
    public static final int scoreText = R.id.score_text;
    public static final int scroll_view = R.id.scroll_view;
}
