package at.dradatro.server.comm.resources.data.user;

// Stand-in for the app's server data class (not available); members are those the app calls.

public class UserSettings {
    private Boolean jalriNoConnected;

    public Boolean getJalriNoConnected() {
        return jalriNoConnected;
    }

    public void setJalriNoConnected(Boolean jalriNoConnected) {
        this.jalriNoConnected = jalriNoConnected;
    }
}
