package at.dradatro.server.comm.resources.data.statistics;

// Stand-in for the app's server data class (not available); members are those the app calls.

import java.util.List;

public class LeaderboardStatisticsResponse {
    private List<LeaderboardStatisticsData> entries;
    private Integer totalEntries;

    public List<LeaderboardStatisticsData> getEntries() {
        return entries;
    }

    public void setEntries(List<LeaderboardStatisticsData> entries) {
        this.entries = entries;
    }

    public Integer getTotalEntries() {
        return totalEntries;
    }

    public void setTotalEntries(Integer totalEntries) {
        this.totalEntries = totalEntries;
    }
}
