package at.dradatro.server.comm.resources.data.sportsession.v2;

// Stand-in for the app's server data class (not available); members are those the app calls.

import java.util.List;

public class SyncSessionResponse {
    private List<RunSessionDetails> sessions;
    private Long now;

    public List<RunSessionDetails> getSessions() {
        return sessions;
    }

    public void setSessions(List<RunSessionDetails> sessions) {
        this.sessions = sessions;
    }

    public Long getNow() {
        return now;
    }

    public void setNow(Long now) {
        this.now = now;
    }
}
