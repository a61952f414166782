package at.dradatro.server.comm.resources.data.user;

// Stand-in for the app's server data class (not available); members are those the app calls.

public class MeRequest {
    private Long routesUpdatedAt;

    public Long getRoutesUpdatedAt() {
        return routesUpdatedAt;
    }

    public void setRoutesUpdatedAt(Long routesUpdatedAt) {
        this.routesUpdatedAt = routesUpdatedAt;
    }
}
