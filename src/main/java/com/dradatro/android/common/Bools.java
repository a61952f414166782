package com.dradatro.android.common;

import com.dradatro.android.pushup.progf.R;

public final class Bools {
    /**
     * Boolean resources.
     * Each field points at the generated R, so the values stay compile-time constants.
     */
    public static final int showProBadge = R.bool.show_pro_badge;
}
