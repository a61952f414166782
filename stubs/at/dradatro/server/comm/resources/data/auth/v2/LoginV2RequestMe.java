package at.dradatro.server.comm.resources.data.auth.v2;

// Stand-in for the app's server data class (not available); members are those the app calls.

public class LoginV2RequestMe {
    private String countryCode;
    private String locale;
    private String timeZone;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}
