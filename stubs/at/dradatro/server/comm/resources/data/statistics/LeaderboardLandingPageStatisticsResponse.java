package at.dradatro.server.comm.resources.data.statistics;

// Stand-in for the app's server data class (not available); members are those the app calls.

public class LeaderboardLandingPageStatisticsResponse {
    private LeaderboardStatisticsResponse repetitions;
    private LeaderboardStatisticsResponse maxRepetitions;

    public LeaderboardStatisticsResponse getRepetitions() {
        return repetitions;
    }

    public void setRepetitions(LeaderboardStatisticsResponse repetitions) {
        this.repetitions = repetitions;
    }

    public LeaderboardStatisticsResponse getMaxRepetitions() {
        return maxRepetitions;
    }

    public void setMaxRepetitions(LeaderboardStatisticsResponse maxRepetitions) {
        this.maxRepetitions = maxRepetitions;
    }
}
