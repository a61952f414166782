package at.dradatro.server.comm.resources.data.gamification;

// Stand-in for the app's server data class (not available); members are those the app calls.

public class GamificationResponseResourceTranslations {
    private String fulfilledDescription;
    private String nonFulfilledDescription;
    private String title;

    public String getFulfilledDescription() {
        return fulfilledDescription;
    }

    public void setFulfilledDescription(String fulfilledDescription) {
        this.fulfilledDescription = fulfilledDescription;
    }

    public String getNonFulfilledDescription() {
        return nonFulfilledDescription;
    }

    public void setNonFulfilledDescription(String nonFulfilledDescription) {
        this.nonFulfilledDescription = nonFulfilledDescription;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
