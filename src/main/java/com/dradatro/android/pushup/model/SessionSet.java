package com.dradatro.android.pushup.model;

import com.dradatro.android.pushup.database.ExerciseMode;

/**
 * One row of session_sets: a set or pause done in a session. Start and end are in milliseconds,
 * the duration in seconds.
 */
public class SessionSet {

    private final int id;

    private final long sessionId;

    private final int setNr;

    private final ExerciseMode setType;

    private final int setValue;

    private final long startTime;

    private final long endTime;

    private final long duration;

    public SessionSet(int id, long sessionId, int setNr, ExerciseMode setType, int setValue, long startTime, long endTime, long duration) {
        this.id = id;
        this.sessionId = sessionId;
        this.setNr = setNr;
        this.setType = setType;
        this.setValue = setValue;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
    }

    public ExerciseMode getSetType() {
        return setType;
    }

    public int getSetValue() {
        return setValue;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
