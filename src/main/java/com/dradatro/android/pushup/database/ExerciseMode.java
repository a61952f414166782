/*
 * Two exercise modes that are each stored as a one-character string. fromString maps "p" to PAUSE
 * and every other input, including null, to SET.
 */
package com.dradatro.android.pushup.database;

public enum ExerciseMode {
    SET('s'), PAUSE('p');

    private char symbol;

    ExerciseMode(final char symbol) {
        this.symbol = symbol;
    }

    /**
     * This defaults to SET: "p" gives PAUSE, while "s", "x" and null all give SET.
     */
    public static ExerciseMode fromString(final String s) {
        return PAUSE.toString().equals(s) ? PAUSE : SET;
    }

    @Override
    public final String toString() {
        return this.symbol + "";
    }
}
