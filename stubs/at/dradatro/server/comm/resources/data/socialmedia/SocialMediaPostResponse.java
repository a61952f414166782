package at.dradatro.server.comm.resources.data.socialmedia;

// Stand-in for the app's server data class (not available); members are those the app calls.

import java.io.Serializable;

public class SocialMediaPostResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private String message;
    private String url;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
