package com.dradatro.android.gamification;

public final class StringResources {
    /**
     * Changing these constants needs every class that reads them recompiled.
     */
    public static final int shareMessage = 2131755012;
    public static final int shareTitle = 2131755016;
}
