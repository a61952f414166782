package at.dradatro.server.comm.resources.data.socialmedia;

// Stand-in for the app's server data class (not available); members are those the app calls.

public class SocialMediaPostActivityParameters {
    private Integer trainingDay;
    private Integer trainingDaysTotal;
    private Integer level;
    private Integer sportTypeId;
    private Integer goal;
    private Integer repetitions;
    private Integer repetitionsToGo;
    private Integer duration;
    private Integer record;
    private Integer repetitionsPerDay;
    private Integer month;
    private Integer year;
    private String badgeName;
    private String pictureBaseUrl;

    public Integer getTrainingDay() {
        return trainingDay;
    }

    public void setTrainingDay(Integer trainingDay) {
        this.trainingDay = trainingDay;
    }

    public Integer getTrainingDaysTotal() {
        return trainingDaysTotal;
    }

    public void setTrainingDaysTotal(Integer trainingDaysTotal) {
        this.trainingDaysTotal = trainingDaysTotal;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getSportTypeId() {
        return sportTypeId;
    }

    public void setSportTypeId(Integer sportTypeId) {
        this.sportTypeId = sportTypeId;
    }

    public Integer getGoal() {
        return goal;
    }

    public void setGoal(Integer goal) {
        this.goal = goal;
    }

    public Integer getRepetitions() {
        return repetitions;
    }

    public void setRepetitions(Integer repetitions) {
        this.repetitions = repetitions;
    }

    public Integer getRepetitionsToGo() {
        return repetitionsToGo;
    }

    public void setRepetitionsToGo(Integer repetitionsToGo) {
        this.repetitionsToGo = repetitionsToGo;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Integer getRecord() {
        return record;
    }

    public void setRecord(Integer record) {
        this.record = record;
    }

    public Integer getRepetitionsPerDay() {
        return repetitionsPerDay;
    }

    public void setRepetitionsPerDay(Integer repetitionsPerDay) {
        this.repetitionsPerDay = repetitionsPerDay;
    }

    public Integer getMonth() {
        return month;
    }

    public void setMonth(Integer month) {
        this.month = month;
    }

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public String getBadgeName() {
        return badgeName;
    }

    public void setBadgeName(String badgeName) {
        this.badgeName = badgeName;
    }

    public String getPictureBaseUrl() {
        return pictureBaseUrl;
    }

    public void setPictureBaseUrl(String pictureBaseUrl) {
        this.pictureBaseUrl = pictureBaseUrl;
    }
}
