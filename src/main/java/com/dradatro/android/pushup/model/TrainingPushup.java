package com.dradatro.android.pushup.model;

/**
 * One row of the legacy training_pushups table: a set of a legacy session, times in milliseconds.
 */
public class TrainingPushup {

    private final int id;

    private final int sessionId;

    private final long startTime;

    private final long endTime;

    private final int setValue;

    public TrainingPushup(int id, int sessionId, long startTime, long endTime, int setValue) {
        this.id = id;
        this.sessionId = sessionId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.setValue = setValue;
    }

    public int getSessionId() {
        return sessionId;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getSetValue() {
        return setValue;
    }
}
