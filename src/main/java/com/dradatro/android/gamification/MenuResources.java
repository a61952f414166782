package com.dradatro.android.gamification;

import com.dradatro.android.pushup.progf.R;

public final class MenuResources {
    /**
     * Menu resources.
     * Each field points at the generated R, so the values stay compile-time constants.
     */
    public static final int badge = R.menu.badge;
    public static final int leaderboard = R.menu.leaderboard;
}
