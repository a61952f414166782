package at.dradatro.server.comm.resources.data.gamification;

// Stand-in for the app's server data class (not available); members are those the app calls.

import java.util.List;

public class GamificationResponse {
    private Long now;
    private List<GamificationResponseResource> badges;
    private List<GamificationResponseResource> records;

    public Long getNow() {
        return now;
    }

    public void setNow(Long now) {
        this.now = now;
    }

    public List<GamificationResponseResource> getBadges() {
        return badges;
    }

    public void setBadges(List<GamificationResponseResource> badges) {
        this.badges = badges;
    }

    public List<GamificationResponseResource> getRecords() {
        return records;
    }

    public void setRecords(List<GamificationResponseResource> records) {
        this.records = records;
    }
}
