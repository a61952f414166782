/*
 * Workout kinds, each stored as a one-character string. fromString reverses toString for "t" and
 * "c" and maps everything else to RECORD.
 */
package com.dradatro.android.pushup.database;

public enum WorkoutType {
    TRAINING('t'), RECORD('r'), COMPETITION('c');

    private char symbol;

    WorkoutType(final char symbol) {
        this.symbol = symbol;
    }

    /**
     * "t" gives TRAINING and "c" gives COMPETITION. Any other input, such as "r", "x" or null,
     * falls through to RECORD.
     */
    public static WorkoutType fromString(String s) {
        return TRAINING.toString().equals(s) ? TRAINING : COMPETITION.toString().equals(s) ? COMPETITION : RECORD;
    }

    @Override
    public final String toString() {
        return String.valueOf(this.symbol);
    }
}
