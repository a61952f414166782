/*
 * Screen states whose string form is a single character, for example "m" for MAIN_PROGRESS. No
 * parsing method is defined here.
 */
package com.dradatro.android.pushup.database;

public enum ScreenState {
    STAGE_CHOOSE('s'), STAGE_CHOOSE_INACTIVE('i'), DAY_CHOOSE('d'), MAIN_PROGRESS('m');

    private char symbol;

    ScreenState(final char symbol) {
        this.symbol = symbol;
    }

    @Override
    public final String toString() {
        return String.valueOf(this.symbol);
    }
}
