package at.dradatro.server.comm.resources.data.sportsession;

// Stand-in for the app's server data class (not available); members are those the app calls.

import java.util.List;

public class FitnessSessionData {
    private Integer maxRepetitions;
    private Integer additionalRepetitionsInLastSet;
    private List<FitnessSet> sets;

    public Integer getMaxRepetitions() {
        return maxRepetitions;
    }

    public void setMaxRepetitions(Integer maxRepetitions) {
        this.maxRepetitions = maxRepetitions;
    }

    public Integer getAdditionalRepetitionsInLastSet() {
        return additionalRepetitionsInLastSet;
    }

    public void setAdditionalRepetitionsInLastSet(Integer additionalRepetitionsInLastSet) {
        this.additionalRepetitionsInLastSet = additionalRepetitionsInLastSet;
    }

    public List<FitnessSet> getSets() {
        return sets;
    }

    public void setSets(List<FitnessSet> sets) {
        this.sets = sets;
    }
}
