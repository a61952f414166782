package at.dradatro.server.comm.resources.data.ext.mfp;

// Stand-in for the app's server data class (not available); members are those the app calls.

public class ConnectMfpRequest {
    private String accessToken;
    private String authorizationCode;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public void setAuthorizationCode(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }
}
