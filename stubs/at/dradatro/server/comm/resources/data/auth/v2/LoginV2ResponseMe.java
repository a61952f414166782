package at.dradatro.server.comm.resources.data.auth.v2;

// Stand-in for the app's server data class (not available); members are those the app calls.

import at.dradatro.server.comm.resources.data.user.UserData;

public class LoginV2ResponseMe extends UserData {
    private Boolean registered;

    public Boolean getRegistered() {
        return registered;
    }

    public void setRegistered(Boolean registered) {
        this.registered = registered;
    }
}
