package com.dradatro.android.common;

import com.dradatro.android.pushup.progf.R;

public final class DimenIds {
    /**
     * Array resources: country codes (string-array) and letter box colors (integer-array).
     * Each field points at the generated R, so the values stay compile-time constants.
     */
    public static final int countryCodes = R.array.country_codes;
    public static final int letterBoxColors = R.array.letter_box_colors;
}
