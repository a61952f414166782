package at.dradatro.server.comm.resources.data.user;

// Stand-in for the app's server data class (not available); members are those the app calls.

public class MeResponseUserInfo {
    private UserData userData;
    private UserSettings userSettings;

    public UserData getUserData() {
        return userData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    public UserSettings getUserSettings() {
        return userSettings;
    }

    public void setUserSettings(UserSettings userSettings) {
        this.userSettings = userSettings;
    }
}
