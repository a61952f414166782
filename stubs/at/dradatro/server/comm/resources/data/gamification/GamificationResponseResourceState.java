package at.dradatro.server.comm.resources.data.gamification;

// Stand-in for the app's server data class (not available); members are those the app calls.

import java.util.List;

public class GamificationResponseResourceState {
    private String currentState;
    private Boolean fulfilled;
    private Float fulfilledPercentage;
    private Integer relatedResourceId;
    private String relatedResourceType;
    private GamificationResponseResourceStateReached stateReached;
    private List<GamificationResponseResourceStateValues> values;

    public String getCurrentState() {
        return currentState;
    }

    public void setCurrentState(String currentState) {
        this.currentState = currentState;
    }

    public Boolean getFulfilled() {
        return fulfilled;
    }

    public void setFulfilled(Boolean fulfilled) {
        this.fulfilled = fulfilled;
    }

    public Float getFulfilledPercentage() {
        return fulfilledPercentage;
    }

    public void setFulfilledPercentage(Float fulfilledPercentage) {
        this.fulfilledPercentage = fulfilledPercentage;
    }

    public Integer getRelatedResourceId() {
        return relatedResourceId;
    }

    public void setRelatedResourceId(Integer relatedResourceId) {
        this.relatedResourceId = relatedResourceId;
    }

    public String getRelatedResourceType() {
        return relatedResourceType;
    }

    public void setRelatedResourceType(String relatedResourceType) {
        this.relatedResourceType = relatedResourceType;
    }

    public GamificationResponseResourceStateReached getStateReached() {
        return stateReached;
    }

    public void setStateReached(GamificationResponseResourceStateReached stateReached) {
        this.stateReached = stateReached;
    }

    public List<GamificationResponseResourceStateValues> getValues() {
        return values;
    }

    public void setValues(List<GamificationResponseResourceStateValues> values) {
        this.values = values;
    }
}
