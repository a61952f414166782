package at.dradatro.server.comm.resources.data.auth;

// Stand-in for the app's server data class (not available); members are those the app calls.

public class LoginFacebookUserRequest {
    private String accessToken;
    private String tokenType;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }
}
