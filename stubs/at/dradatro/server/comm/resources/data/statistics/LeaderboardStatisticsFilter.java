package at.dradatro.server.comm.resources.data.statistics;

// Stand-in for the app's server data class (not available); members are those the app calls.

public class LeaderboardStatisticsFilter {
    private Boolean friendsOnly;
    private Integer month;
    private Integer week;
    private Integer year;
    private Boolean rankedOnly;

    public Boolean getFriendsOnly() {
        return friendsOnly;
    }

    public void setFriendsOnly(Boolean friendsOnly) {
        this.friendsOnly = friendsOnly;
    }

    public Integer getMonth() {
        return month;
    }

    public void setMonth(Integer month) {
        this.month = month;
    }

    public Integer getWeek() {
        return week;
    }

    public void setWeek(Integer week) {
        this.week = week;
    }

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public Boolean getRankedOnly() {
        return rankedOnly;
    }

    public void setRankedOnly(Boolean rankedOnly) {
        this.rankedOnly = rankedOnly;
    }
}
