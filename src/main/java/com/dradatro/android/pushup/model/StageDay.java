package com.dradatro.android.pushup.model;

import com.dradatro.android.pushup.database.ExerciseMode;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of training_stage_days with its planned sets and pauses. nextTraining is the number of
 * days until the next training.
 */
public class StageDay {

    private final int id;

    private final int stageId;

    private final int dayNr;

    private final int nextTraining;

    private List<TrainingSet> sets = new ArrayList<TrainingSet>();

    public StageDay(int id, int stageId, int dayNr, int nextTraining) {
        this.id = id;
        this.stageId = stageId;
        this.dayNr = dayNr;
        this.nextTraining = nextTraining;
    }

    public int getId() {
        return id;
    }

    public int getStageId() {
        return stageId;
    }

    public int getDayNr() {
        return dayNr;
    }

    public int getNextTraining() {
        return nextTraining;
    }

    public List<TrainingSet> getSets() {
        return sets;
    }

    public void setSets(List<TrainingSet> sets) {
        this.sets = sets;
    }

    /**
     * Sum of the SET entries; pauses are left out.
     */
    public int getTotalReps() {
        int total = 0;
        for (TrainingSet set : sets) {
            if (set.getSetType() == ExerciseMode.SET) {
                total += set.getSetValue();
            }
        }
        return total;
    }

    /**
     * The SET values in order, joined by " - ": sets 6, 8 and 6 give "6 - 8 - 6".
     */
    public String getSetValuesText() {
        StringBuilder text = new StringBuilder();
        for (TrainingSet set : sets) {
            if (set.getSetType() == ExerciseMode.SET) {
                if (text.length() > 0) {
                    text.append(" - ");
                }
                text.append(set.getSetValue());
            }
        }
        return text.toString();
    }
}
