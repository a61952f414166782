package at.dradatro.server.comm.resources.data.socialmedia;

// Stand-in for the app's server data class (not available); members are those the app calls.

public class SocialMediaPostActivityRequest {
    private String postKey;
    private SocialMediaPostActivityParameters parameters;

    public String getPostKey() {
        return postKey;
    }

    public void setPostKey(String postKey) {
        this.postKey = postKey;
    }

    public SocialMediaPostActivityParameters getParameters() {
        return parameters;
    }

    public void setParameters(SocialMediaPostActivityParameters parameters) {
        this.parameters = parameters;
    }
}
