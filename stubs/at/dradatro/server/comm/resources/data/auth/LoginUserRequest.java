package at.dradatro.server.comm.resources.data.auth;

// Stand-in for the app's server data class (not available); members are those the app calls.

public class LoginUserRequest {
    private String email;
    private String password;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
