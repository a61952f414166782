/*
 * Event passing 4 to the Event base that carries either workout stats or a command string. It also
 * holds flags for forcing, full-path commands and demo mode, and an optional callback fired
 * through onVoiceFeedbackPlayed.
 */
package com.dradatro.android.pushup.events.voiceFeedback;

import com.dradatro.android.common.util.events.Event;
import com.dradatro.android.pushup.model.WorkoutStats;

public class SessionDataEvent extends Event {
    private static final int PRIORITY = 4;
    private WorkoutStats data;
    private String command = null;
    private boolean force = false;
    private boolean isCommandWithFullPath = false;
    private boolean isDemo = false;
    private SessionDataEvent$VoiceFeedbackListener listener;

    public SessionDataEvent(WorkoutStats workoutStats) {
        super(4);
        this.data = workoutStats;
    }

    public SessionDataEvent(WorkoutStats workoutStats, boolean force) {
        super(4);
        this.data = workoutStats;
        this.force = force;
    }

    /**
     * Command constructors always set force to true, so only the stats constructors can leave it
     * false.
     */
    public SessionDataEvent(String command) {
        super(4);
        this.command = command;
        this.force = true;
    }

    public SessionDataEvent(String command, boolean isCommandWithFullPath) {
        super(4);
        this.command = command;
        this.isCommandWithFullPath = isCommandWithFullPath;
        this.force = true;
    }

    public WorkoutStats getData() {
        return this.data;
    }

    public String getCommand() {
        return this.command;
    }

    public boolean isForce() {
        return this.force;
    }

    public boolean isCommandWithFullPath() {
        return this.isCommandWithFullPath;
    }

    /**
     * Does nothing until a listener is set. Setting null clears it again.
     */
    public void onVoiceFeedbackPlayed() {
        if (this.listener != null) {
            this.listener.onVoiceFeedbackPlayed();
        }
    }

    public void setVoiceFeedbackListener(SessionDataEvent$VoiceFeedbackListener listener) {
        this.listener = listener;
    }

    public void setIsDemo(boolean isDemo) {
        this.isDemo = isDemo;
    }

    public boolean isDemo() {
        return this.isDemo;
    }

    @Override
    public String toString() {
        // Shows data through its own toString, or "null". isDemo and isCommandWithFullPath are
        // left out.
        return "sessionData: " + (this.data == null ? "null" : this.data.toString()) + ", command: " + this.command + ", isForce: " + this.force + ", listener available: " + (this.listener != null);
    }
}
