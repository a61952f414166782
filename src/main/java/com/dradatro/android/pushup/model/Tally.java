package com.dradatro.android.pushup.model;

/**
 * Statistics of a period: count is the pushup sum, timestamp the summed session time in
 * milliseconds and repetitions the number of training days.
 */
public class Tally {

    public int count;

    public long timestamp;

    public int repetitions;
}
