/*
 * Gathers the drawable ids that the gamification screens use under one class. Each constant
 * repeats an R.drawable value, and avatarPlaceholder and avatar_placeholder are two names for the
 * same drawable.
 */
package com.dradatro.android.gamification;

import com.dradatro.android.pushup.progf.R;

public final class DrawableIds {
    /**
     * Drawable resources.
     * Each field points at the generated R, so the values stay compile-time constants.
     */
    public static final int avatarPlaceholder = R.drawable.avatar_placeholder;
    /**
     * Either name can be used; if the resource is renamed, both lines must change.
     */
    public static final int avatar_placeholder = R.drawable.avatar_placeholder;
    public static final int badgeDefault = R.drawable.badge_default;
    public static final int badgeMask = R.drawable.badge_mask;
    public static final int icon_pullups = R.drawable.icon_pullups;
    public static final int icon_pushups = R.drawable.icon_pushups;
    public static final int icon_situps = R.drawable.icon_situps;
    public static final int icon_squats = R.drawable.icon_squats;
    public static final int selectedRowBackground = R.drawable.selected_row_background;
}
