package com.dradatro.android.pushup.model;

/**
 * One row of training_plans: a training plan, found again by its key.
 */
public class Plan {

    private final int id;

    private final String key;

    private final int stages;

    private final boolean active;

    public Plan(int id, String key, int stages, boolean active) {
        this.id = id;
        this.key = key;
        this.stages = stages;
        this.active = active;
    }

    public String getKey() {
        return key;
    }
}
