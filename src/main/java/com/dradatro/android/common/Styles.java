package com.dradatro.android.common;

import com.dradatro.android.pushup.progf.R;

public final class Styles {
    /**
     * Style resources.
     * Each field points at the generated R, so the values stay compile-time constants.
     */
    public static final int registrationBenefitsTheme = R.style.registration_benefits_theme;
}
