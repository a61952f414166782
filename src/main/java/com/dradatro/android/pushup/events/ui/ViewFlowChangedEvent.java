/*
 * Event passing 1 to the Event base that carries one flag telling whether a training plan is
 * running. The flag is set at construction and can be changed later through the setter.
 */
package com.dradatro.android.pushup.events.ui;

import com.dradatro.android.common.util.events.Event;

public class ViewFlowChangedEvent extends Event {

    private boolean trainingPlanRunning;

    public ViewFlowChangedEvent(boolean trainingPlanRunning) {
        super(1);
        this.trainingPlanRunning = trainingPlanRunning;
    }

    public boolean isTrainingPlanRunning() {
        return this.trainingPlanRunning;
    }

    public void setTrainingPlanRunning(boolean trainingPlanRunning) {
        this.trainingPlanRunning = trainingPlanRunning;
    }
}
