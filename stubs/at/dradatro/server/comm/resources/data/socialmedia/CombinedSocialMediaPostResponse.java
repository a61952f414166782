package at.dradatro.server.comm.resources.data.socialmedia;

// Stand-in for the app's server data class (not available); members are those the app calls.

import java.io.Serializable;

public class CombinedSocialMediaPostResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private String generalShareMessage;
    private SocialMediaPostResponse twitter;
    private String rawResponse;

    public String getGeneralShareMessage() {
        return generalShareMessage;
    }

    public void setGeneralShareMessage(String generalShareMessage) {
        this.generalShareMessage = generalShareMessage;
    }

    public SocialMediaPostResponse getTwitter() {
        return twitter;
    }

    public void setTwitter(SocialMediaPostResponse twitter) {
        this.twitter = twitter;
    }

    public String getRawResponse() {
        return rawResponse;
    }

    public void setRawResponse(String rawResponse) {
        this.rawResponse = rawResponse;
    }
}
