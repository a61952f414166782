package at.dradatro.server.comm.resources.data.sportsession.v2;

// Stand-in for the app's server data class (not available); members are those the app calls.

import at.dradatro.server.comm.resources.data.sportsession.ExtendedSportSessionData;

public class RunSessionDetails {
    private Integer id;
    private Long deletedAt;
    private Integer sportTypeId;
    private Integer calories;
    private Long startTime;
    private Long endTime;
    private Integer pause;
    private ExtendedSportSessionData extData;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Long getDeletedAt() {
        return deletedAt;
    }

    public void setDeletedAt(Long deletedAt) {
        this.deletedAt = deletedAt;
    }

    public Integer getSportTypeId() {
        return sportTypeId;
    }

    public void setSportTypeId(Integer sportTypeId) {
        this.sportTypeId = sportTypeId;
    }

    public Integer getCalories() {
        return calories;
    }

    public void setCalories(Integer calories) {
        this.calories = calories;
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

    public Integer getPause() {
        return pause;
    }

    public void setPause(Integer pause) {
        this.pause = pause;
    }

    public ExtendedSportSessionData getExtData() {
        return extData;
    }

    public void setExtData(ExtendedSportSessionData extData) {
        this.extData = extData;
    }
}
