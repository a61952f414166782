package at.dradatro.server.comm.resources.data.sportsession;

// Stand-in for the app's server data class (not available); members are those the app calls.

import at.dradatro.server.comm.resources.data.gamification.GamificationData;

public class RunSessionUploadRequest {
    private Integer calories;
    private long duration;
    private Long startTime;
    private Long endTime;
    private Integer distance;
    private Integer pause;
    private Integer sportTypeId;
    private Integer oldSessionId;
    private ExtendedSportSessionData extendedData;
    private GamificationData gamification;

    public Integer getCalories() {
        return calories;
    }

    public void setCalories(Integer calories) {
        this.calories = calories;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public Integer getPause() {
        return pause;
    }

    public void setPause(Integer pause) {
        this.pause = pause;
    }

    public Integer getSportTypeId() {
        return sportTypeId;
    }

    public void setSportTypeId(Integer sportTypeId) {
        this.sportTypeId = sportTypeId;
    }

    public Integer getOldSessionId() {
        return oldSessionId;
    }

    public void setOldSessionId(Integer oldSessionId) {
        this.oldSessionId = oldSessionId;
    }

    public ExtendedSportSessionData getExtendedData() {
        return extendedData;
    }

    public void setExtendedData(ExtendedSportSessionData extendedData) {
        this.extendedData = extendedData;
    }

    public GamificationData getGamification() {
        return gamification;
    }

    public void setGamification(GamificationData gamification) {
        this.gamification = gamification;
    }
}
