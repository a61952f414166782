package at.dradatro.server.comm.resources.data.statistics;

// Stand-in for the app's server data class (not available); members are those the app calls.

public class LeaderboardLandingPageStatisticsRequest {
    private Integer userId;

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
