package at.dradatro.server.comm.resources.data.gamification;

// Stand-in for the app's server data class (not available); members are those the app calls.

public class GamificationResponseResourceStateReached {
    private Long awarded;
    private Long hidden;
    private Long secret;
    private Long visible;

    public Long getAwarded() {
        return awarded;
    }

    public void setAwarded(Long awarded) {
        this.awarded = awarded;
    }

    public Long getHidden() {
        return hidden;
    }

    public void setHidden(Long hidden) {
        this.hidden = hidden;
    }

    public Long getSecret() {
        return secret;
    }

    public void setSecret(Long secret) {
        this.secret = secret;
    }

    public Long getVisible() {
        return visible;
    }

    public void setVisible(Long visible) {
        this.visible = visible;
    }
}
