package at.dradatro.server.comm.resources.data.auth;

// Stand-in for the app's server data class (not available); members are those the app calls.

public class CheckUserExistRequest {
    private String email;
    private Long fbUserId;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Long getFbUserId() {
        return fbUserId;
    }

    public void setFbUserId(Long fbUserId) {
        this.fbUserId = fbUserId;
    }
}
