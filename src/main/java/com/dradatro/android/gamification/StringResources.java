/*
 * Collects string ids: two written as literal ints and the rest taken from the generated R.string
 * class.
 */
package com.dradatro.android.gamification;

import com.dradatro.android.pushup.progf.R;

public final class StringResources {
    /**
     * Literal values are compile-time constants copied into each caller, so changing one means
     * recompiling the code that reads it.
     */
    public static final int shareMessage = 2131755012;
    public static final int shareTitle = 2131755016;

    /**
     * Read through getString; these point at the generated R.
     */
    public static final int lblChallengesDistance = R.string.lbl_challenges_distance;
    public static final int lblChallengesRepetitions = R.string.lbl_challenges_repetitions;
    public static final int shareFacebook = R.string.share_facebook;
    public static final int shareGoogle = R.string.share_google;
    public static final int shareSuccess = R.string.share_success;
    public static final int shareTwitter = R.string.share_twitter;
    public static final int shareUnknown = R.string.share_unknown;
    public static final int tabsAll = R.string.tabs_all;
    public static final int tabsAllFriends = R.string.tabs_all_friends;
}
