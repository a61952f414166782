/*
 * Holds two int constants, which the compiler inlines into any code reading them.
 */
package com.dradatro.android.gamification;

public final class LayoutResources {
    public static final int badgeLayout = 2131427345;
    public static final int rowLayout = 2131427371;
}
