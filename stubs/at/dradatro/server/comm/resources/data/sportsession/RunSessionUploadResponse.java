package at.dradatro.server.comm.resources.data.sportsession;

// Stand-in for the app's server data class (not available); members are those the app calls.

public class RunSessionUploadResponse {
    private Integer sessionId;

    public Integer getSessionId() {
        return sessionId;
    }

    public void setSessionId(Integer sessionId) {
        this.sessionId = sessionId;
    }
}
