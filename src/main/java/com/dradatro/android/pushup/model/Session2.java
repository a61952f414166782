/*
 * Plain mutable holder for one workout session. Every field has a getter and a setter, and nothing
 * is validated, so whatever value is set is what the caller later reads. The no-argument
 * constructor leaves all fields at their Java defaults (0, false, null) for callers that fill it
 * field by field. The long constructor maps a legacy row. getDuration is the only derived value.
 */
package com.dradatro.android.pushup.model;

import com.dradatro.android.pushup.database.WorkoutType;

/**
 * One row of sessions: a training or record workout. Times are in milliseconds.
 */
public class Session2 {

    /**
     * A long field, while the legacy constructor takes an int; the int widens without loss.
     */
    private long internalSessionId;

    private int stageDayId;

    private int pushupsSum;

    /**
     * Neither constructor sets it, so it stays 0 until setPushupsRecord is called.
     */
    private int pushupsRecord;

    /**
     * Null until the legacy constructor or setType sets it.
     */
    private WorkoutType type;

    private boolean aborted;

    /**
     * Neither constructor sets it, so it stays 0 until setCalories is called.
     */
    private int calories;

    private long startTime;

    private long endTime;

    private int serverSessionId;

    private long userId;

    private int sportType;

    private boolean online;

    private boolean sharedOnFb;

    private boolean sharedOnTwitter;

    /**
     * Changed only through setSynced; both constructors leave it false.
     */
    private boolean synced;

    public Session2() {
    }

    /**
     * Built from a legacy training_sessions row: the legacy day becomes the stage day id, and the
     * single legacy shared flag the Facebook one. Plan and stage number are not kept.
     */
    public Session2(int internalSessionId, int planId, int stageNr, int day, WorkoutType type, int pushupsSum, long startTime, long endTime,
            int serverSessionId, long userId, int sportType, boolean aborted, boolean online, boolean sharedOnFb) {
        // The int argument widens into the long field.
        this.internalSessionId = internalSessionId;
        this.stageDayId = day;
        this.type = type;
        this.pushupsSum = pushupsSum;
        this.startTime = startTime;
        this.endTime = endTime;
        this.serverSessionId = serverSessionId;
        this.userId = userId;
        this.sportType = sportType;
        this.aborted = aborted;
        this.online = online;
        // calories, pushupsRecord, sharedOnTwitter and synced keep their defaults of 0 and false
        // here.
        this.sharedOnFb = sharedOnFb;
    }

    public long getInternalSessionId() {
        return internalSessionId;
    }

    public void setInternalSessionId(long internalSessionId) {
        this.internalSessionId = internalSessionId;
    }

    public int getStageDayId() {
        return stageDayId;
    }

    public void setStageDayId(int stageDayId) {
        this.stageDayId = stageDayId;
    }

    public int getPushupsSum() {
        return pushupsSum;
    }

    public void setPushupsSum(int pushupsSum) {
        this.pushupsSum = pushupsSum;
    }

    public int getPushupsRecord() {
        return pushupsRecord;
    }

    public void setPushupsRecord(int pushupsRecord) {
        this.pushupsRecord = pushupsRecord;
    }

    public WorkoutType getType() {
        return type;
    }

    public void setType(WorkoutType type) {
        this.type = type;
    }

    public boolean isAborted() {
        return aborted;
    }

    /**
     * Setting aborted does not touch endTime, so getDuration still uses whatever end was set.
     */
    public void setAborted(boolean aborted) {
        this.aborted = aborted;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * End minus start, in milliseconds.
     */
    public long getDuration() {
        // Not clamped. With an unset end of 0, start 5000 gives -5000; with both unset, the result
        // is 0.
        return endTime - startTime;
    }

    public int getServerSessionId() {
        return serverSessionId;
    }

    public void setServerSessionId(int serverSessionId) {
        this.serverSessionId = serverSessionId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isSharedOnFb() {
        return sharedOnFb;
    }

    public void setSharedOnFb(boolean sharedOnFb) {
        this.sharedOnFb = sharedOnFb;
    }

    public boolean isSharedOnTwitter() {
        return sharedOnTwitter;
    }

    public void setSharedOnTwitter(boolean sharedOnTwitter) {
        this.sharedOnTwitter = sharedOnTwitter;
    }

    public boolean isSynced() {
        // Reflects only the last setSynced call, since nothing else in this class writes it.
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }
}
