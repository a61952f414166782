package com.dradatro.android.common;

import com.dradatro.android.pushup.progf.R;

public final class Menus {
    /**
     * Menu resources.
     * Each field points at the generated R, so the values stay compile-time constants.
     */
    public static final int baseActivity = R.menu.base_activity;
    public static final int choosePlaylist = R.menu.choose_playlist;
    public static final int crossPromo = R.menu.cross_promo;
    public static final int menuSharing = R.menu.menu_sharing;
}
