package com.dradatro.android.common;

import com.dradatro.android.pushup.progf.R;

public final class AttrIds {
    /**
     * Animations for activity transitions (used with overridePendingTransition).
     * Each field points at the generated R, so the values stay compile-time constants.
     */
    public static final int enterAnimation = R.anim.enter_animation;
    public static final int exitAnimation = R.anim.exit_animation;
}
