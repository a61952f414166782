package com.dradatro.android.common;

import com.dradatro.android.pushup.progf.R;

public final class Colors {
    /**
     * Color resources.
     * Each field points at the generated R, so the values stay compile-time constants.
     */
    public static final int normalTextColor = R.color.normal_text_color;
    public static final int numberPickerBackground = R.color.number_picker_background;
    public static final int selectedTextColor = R.color.selected_text_color;
}
