package at.dradatro.server.comm.resources.data.auth.v2;

// Stand-in for the app's server data class (not available); members are those the app calls.

public class LoginV2ResponseConflictingUser {
    private String[] connectedProviders;

    public String[] getConnectedProviders() {
        return connectedProviders;
    }

    public void setConnectedProviders(String[] connectedProviders) {
        this.connectedProviders = connectedProviders;
    }
}
