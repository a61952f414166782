package at.dradatro.server.comm.resources.data.user.v2;

// Stand-in for the app's server data class (not available); members are those the app calls.

public class UserSportDevice {
    private String udid;
    private String name;
    private String vendor;
    private String version;

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
