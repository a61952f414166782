package com.dradatro.android.common;

import com.dradatro.android.pushup.progf.R;

public final class DrawableIds {
    /**
     * Drawable resources.
     * Each field points at the generated R, so the values stay compile-time constants.
     */
    public static final int ic_action_facebook = R.drawable.ic_action_facebook;
    public static final int ic_action_retry = R.drawable.ic_action_retry;
    public static final int ic_action_twitter = R.drawable.ic_action_twitter;
    public static final int ic_notification = R.drawable.ic_notification;
}
