package com.dradatro.android.gamification;

import com.dradatro.android.pushup.progf.R;

public final class IntegerIds {
    /**
     * Integer resources.
     * Each field points at the generated R, so the values stay compile-time constants.
     */
    public static final int badge_columns = R.integer.badge_columns;
}
