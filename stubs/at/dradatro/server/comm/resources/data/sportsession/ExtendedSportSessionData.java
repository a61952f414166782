package at.dradatro.server.comm.resources.data.sportsession;

// Stand-in for the app's server data class (not available); members are those the app calls.

public class ExtendedSportSessionData {
    private String trainingPlanKey;
    private Integer trainingPlanLevel;
    private Integer trainingPlanLevelDay;
    private Integer trainingPlanLevelOverallDays;
    private FitnessSessionData fitness;

    public String getTrainingPlanKey() {
        return trainingPlanKey;
    }

    public void setTrainingPlanKey(String trainingPlanKey) {
        this.trainingPlanKey = trainingPlanKey;
    }

    public Integer getTrainingPlanLevel() {
        return trainingPlanLevel;
    }

    public void setTrainingPlanLevel(Integer trainingPlanLevel) {
        this.trainingPlanLevel = trainingPlanLevel;
    }

    public Integer getTrainingPlanLevelDay() {
        return trainingPlanLevelDay;
    }

    public void setTrainingPlanLevelDay(Integer trainingPlanLevelDay) {
        this.trainingPlanLevelDay = trainingPlanLevelDay;
    }

    public Integer getTrainingPlanLevelOverallDays() {
        return trainingPlanLevelOverallDays;
    }

    public void setTrainingPlanLevelOverallDays(Integer trainingPlanLevelOverallDays) {
        this.trainingPlanLevelOverallDays = trainingPlanLevelOverallDays;
    }

    public FitnessSessionData getFitness() {
        return fitness;
    }

    public void setFitness(FitnessSessionData fitness) {
        this.fitness = fitness;
    }
}
