package at.dradatro.server.comm.resources.data.appevents;

// Stand-in for the app's server data class (not available); members are those the app calls.

public class ReportAppEventRequest {
    private String action;
    private Long date;
    private String parameters;
    private String udid;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public String getParameters() {
        return parameters;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }
}
