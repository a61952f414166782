package at.dradatro.server.comm.resources.data.auth;

// Stand-in for the app's server data class (not available); members are those the app calls.

public class LoginUserResponse {
    private Long userId;
    private String accessToken;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
