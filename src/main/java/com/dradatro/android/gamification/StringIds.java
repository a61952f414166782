/*
 * Collects the string ids that the gamification screens use, each taken straight from R.string.
 * There is one app name for each exercise plus app_name_dradatro, tab titles for the first to the
 * fourth tab, and the leaderboard's texts for loading, errors, empty lists, login and the landing
 * page.
 */
package com.dradatro.android.gamification;

import com.dradatro.android.pushup.progf.R;

public final class StringIds {
    /**
     * String resources.
     * Each field points at the generated R, so the values stay compile-time constants.
     */
    public static final int app_name_dradatro = R.string.app_name_dradatro;
    public static final int app_name_pullups = R.string.app_name_pullups;
    public static final int app_name_pushups = R.string.app_name_pushups;
    public static final int app_name_situps = R.string.app_name_situps;
    public static final int app_name_squats = R.string.app_name_squats;
    /**
     * The camelCase constants read underscored resources, so badgeAwardedOn is
     * R.string.badge_awarded_on; search by either form when renaming.
     */
    public static final int badgeAwardedOn = R.string.badge_awarded_on;
    public static final int firstTabTitle = R.string.first_tab_title;
    public static final int fourthTabTitle = R.string.fourth_tab_title;
    public static final int get_app = R.string.get_app;
    public static final int leaderboard_error = R.string.leaderboard_error;
    /**
     * The landing subtitle and title strings are used as formats, so their placeholders live in
     * the string resources, not in these constants.
     */
    public static final int leaderboard_landing_subtitle_format = R.string.leaderboard_landing_subtitle_format;
    public static final int leaderboard_landing_title_format = R.string.leaderboard_landing_title_format;
    public static final int leaderboard_loading = R.string.leaderboard_loading;
    public static final int leaderboard_no_entries = R.string.leaderboard_no_entries;
    public static final int login_prompt = R.string.login_prompt;
    public static final int open_app = R.string.open_app;
    public static final int secondTabTitle = R.string.second_tab_title;
    public static final int thirdTabTitle = R.string.third_tab_title;
}
