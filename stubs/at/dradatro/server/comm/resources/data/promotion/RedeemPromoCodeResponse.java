package at.dradatro.server.comm.resources.data.promotion;

// Stand-in for the app's server data class (not available); members are those the app calls.

public class RedeemPromoCodeResponse {
    private Integer statusCode;
    private AppFeatureSettings features;
    private Long validTo;
    private String customizationToken;
    private Integer campaignId;
    private String welcomeTitle;
    private String welcomeMessage;

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public AppFeatureSettings getFeatures() {
        return features;
    }

    public void setFeatures(AppFeatureSettings features) {
        this.features = features;
    }

    public Long getValidTo() {
        return validTo;
    }

    public void setValidTo(Long validTo) {
        this.validTo = validTo;
    }

    public String getCustomizationToken() {
        return customizationToken;
    }

    public void setCustomizationToken(String customizationToken) {
        this.customizationToken = customizationToken;
    }

    public Integer getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(Integer campaignId) {
        this.campaignId = campaignId;
    }

    public String getWelcomeTitle() {
        return welcomeTitle;
    }

    public void setWelcomeTitle(String welcomeTitle) {
        this.welcomeTitle = welcomeTitle;
    }

    public String getWelcomeMessage() {
        return welcomeMessage;
    }

    public void setWelcomeMessage(String welcomeMessage) {
        this.welcomeMessage = welcomeMessage;
    }
}
