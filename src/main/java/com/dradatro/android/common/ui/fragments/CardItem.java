/*
 * Holds one promoted entry: icon and title resource ids, a name, and whether it is the pro
 * edition, all set in the constructor.
 */
package com.dradatro.android.common.ui.fragments;

public final class CardItem {
    private final String name;
    private final boolean pro;
    final CrossPromoFragment owner;
    private int iconRes;
    private int titleRes;

    public CardItem(CrossPromoFragment owner, int iconRes, int titleRes, String name,
            boolean pro) {
        this.owner = owner;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.pro = pro;
        this.name = name;
    }

    public final int getIconRes() {
        return iconRes;
    }

    public final int getTitleRes() {
        return titleRes;
    }

    public final String getEdition() {
        // Maps the pro flag to an edition string: true gives "pro", false gives "lite".
        return pro ? "pro" : "lite";
    }

    public final String getName() {
        return name;
    }
}
