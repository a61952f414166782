package at.dradatro.server.comm.resources.data.auth.v2;

// Stand-in for the app's server data class (not available); members are those the app calls.

public class LoginV2Response {
    private String accessToken;
    private LoginV2ResponseMe me;
    private LoginV2ResponseConflictingUser conflictingUser;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public LoginV2ResponseMe getMe() {
        return me;
    }

    public void setMe(LoginV2ResponseMe me) {
        this.me = me;
    }

    public LoginV2ResponseConflictingUser getConflictingUser() {
        return conflictingUser;
    }

    public void setConflictingUser(LoginV2ResponseConflictingUser conflictingUser) {
        this.conflictingUser = conflictingUser;
    }
}
