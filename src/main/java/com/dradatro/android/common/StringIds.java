package com.dradatro.android.common;

import com.dradatro.android.pushup.progf.R;

public final class StringIds {
    /**
     * String resources; dialogTheme is a style (the theme AnchoredDialog passes to Dialog).
     * Each field points at the generated R, so the values stay compile-time constants.
     */
    public static final int benefitsAccept = R.string.benefits_accept;
    public static final int benefitsNext = R.string.benefits_next;
    public static final int dialogTheme = R.style.dialog_theme;
    public static final int friendsDialogButton = R.string.friends_dialog_button;
    public static final int friendsDialogMessage = R.string.friends_dialog_message;
    public static final int friendsDialogTitle = R.string.friends_dialog_title;
    public static final int termsOfServiceLink = R.string.terms_of_service_link;
}
