package com.dradatro.android.pushup.model;

import com.dradatro.android.pushup.database.ExerciseMode;

/**
 * One planned entry of a training day: a set of repetitions or a pause in seconds.
 */
public class TrainingSet {

    private final ExerciseMode setType;

    private final int setValue;

    public TrainingSet(ExerciseMode setType, int setValue) {
        this.setType = setType;
        this.setValue = setValue;
    }

    public ExerciseMode getSetType() {
        return setType;
    }

    public int getSetValue() {
        return setValue;
    }
}
