/*
 * Holds no constants; the class body is empty and declares nothing.
 */
package com.dradatro.android.gamification;

public final class AnimatorResources {
}
