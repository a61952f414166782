package at.dradatro.server.comm.resources.data.sportsession;

// Stand-in for the app's server data class (not available); members are those the app calls.

public class FitnessSet {
    private Integer repetitions;
    private Integer repetitionsGoal;
    private Integer duration;

    public Integer getRepetitions() {
        return repetitions;
    }

    public void setRepetitions(Integer repetitions) {
        this.repetitions = repetitions;
    }

    public Integer getRepetitionsGoal() {
        return repetitionsGoal;
    }

    public void setRepetitionsGoal(Integer repetitionsGoal) {
        this.repetitionsGoal = repetitionsGoal;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }
}
