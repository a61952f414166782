/*
 * Holds the int the leaderboard adapter reads for other users' text color.
 */
package com.dradatro.android.gamification;

public final class ColorResources {
    public static final int leaderboardColor = 2131296262;
}
