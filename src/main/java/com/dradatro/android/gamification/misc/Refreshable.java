/*
 * A single-method contract: anything implementing it acts when refresh() is called.
 */
package com.dradatro.android.gamification.misc;

public interface Refreshable {
    void refresh();
}
