/*
 * An empty class with no fields or methods, so it carries no state.
 */
package com.dradatro.android.gamification.misc;

public class DefaultHolder {
}
