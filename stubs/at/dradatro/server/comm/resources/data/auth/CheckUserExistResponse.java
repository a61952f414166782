package at.dradatro.server.comm.resources.data.auth;

// Stand-in for the app's server data class (not available); members are those the app calls.

public class CheckUserExistResponse {
    private Boolean exists;

    public Boolean getExists() {
        return exists;
    }

    public void setExists(Boolean exists) {
        this.exists = exists;
    }
}
