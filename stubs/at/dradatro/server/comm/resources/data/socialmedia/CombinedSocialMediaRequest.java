package at.dradatro.server.comm.resources.data.socialmedia;

// Stand-in for the app's server data class (not available); members are those the app calls.

import java.util.Map;

public class CombinedSocialMediaRequest {
    private String postKey;
    private Map<String, ?> parameters;

    public String getPostKey() {
        return postKey;
    }

    public void setPostKey(String postKey) {
        this.postKey = postKey;
    }

    public Map<String, ?> getParameters() {
        return parameters;
    }

    public void setParameters(Map<String, ?> parameters) {
        this.parameters = parameters;
    }
}
