/*
 * Keeps the statistics page's state as plain fields. Its only calculation is the per-day average,
 * so whoever loads the totals must fill stats, record and the period fields. reset() puts every
 * field back to the value its initializer gives, and that includes clearing the initialized flag.
 */
package com.dradatro.android.pushup.viewmodel;

import com.dradatro.android.pushup.activities.StatsPeriod;
import com.dradatro.android.pushup.model.Tally;

/**
 * What the statistics page shows: the period filter, its totals, the record and the stage, month or
 * year the totals belong to.
 */
public class HistoryViewModel {

    /**
     * LEVEL is both the starting filter and the one reset() restores.
     */
    private StatsPeriod filter = StatsPeriod.LEVEL;
    /**
     * Starts as an empty Tally, so count, timestamp and repetitions all read 0 until setStats is
     * called. setStats may also store null, which getPushUpsPerDay handles.
     */
    private Tally stats = new Tally();
    private int record;
    private int stageId;
    private int year;
    private int month;
    private boolean initialized;

    /**
     * Replaces stats with a new Tally instead of zeroing the old one, so a Tally handed out
     * earlier by getStats keeps its values.
     */
    public void reset() {
        filter = StatsPeriod.LEVEL;
        stats = new Tally();
        record = 0;
        stageId = 0;
        year = 0;
        month = 0;
        initialized = false;
    }

    public void setFilter(StatsPeriod filter) {
        this.filter = filter;
    }

    public Tally getStats() {
        return stats;
    }

    public void setStats(Tally stats) {
        this.stats = stats;
    }

    /**
     * Push-ups per training day of the shown totals; 0 without training days.
     */
    public int getPushUpsPerDay() {
        // The division is integer division and truncates: 95 push-ups over 4 training days gives
        // 23. The repetitions <= 0 check also keeps the division from dividing by zero.
        return stats == null || stats.repetitions <= 0 ? 0 : stats.count / stats.repetitions;
    }

    public int getRecord() {
        return record;
    }

    public void setRecord(int record) {
        this.record = record;
    }

    public int getStageId() {
        return stageId;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }
}
