/*
 * Holds one int constant, which the compiler inlines wherever it is read.
 */
package com.dradatro.android.gamification;

public final class DrawableResources {
    public static final int emptyStateIcon = 2131492873;
}
