package com.dradatro.android.pushup.model;

/**
 * One row of training_stages: a stage (level) of a plan with its number and its count of days.
 */
public class Stage {

    private final int id;

    private final int planId;

    private final int number;

    private final String name;

    private final int days;

    private final boolean active;

    public Stage(int id, int planId, int number, String name, int days, boolean active) {
        this.id = id;
        this.planId = planId;
        this.number = number;
        this.name = name;
        this.days = days;
        this.active = active;
    }

    public int getId() {
        return id;
    }

    public int getPlanId() {
        return planId;
    }

    /**
     * The stage's position in its plan, starting at 1.
     */
    public int getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public int getDays() {
        return days;
    }
}
