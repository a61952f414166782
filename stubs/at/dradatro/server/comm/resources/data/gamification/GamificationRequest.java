package at.dradatro.server.comm.resources.data.gamification;

// Stand-in for the app's server data class (not available); members are those the app calls.

public class GamificationRequest {
    private Long lastUpdatedAt;

    public GamificationRequest(long lastUpdatedAt) {
        this.lastUpdatedAt = lastUpdatedAt;
    }

    public Long getLastUpdatedAt() {
        return lastUpdatedAt;
    }

    public void setLastUpdatedAt(Long lastUpdatedAt) {
        this.lastUpdatedAt = lastUpdatedAt;
    }
}
