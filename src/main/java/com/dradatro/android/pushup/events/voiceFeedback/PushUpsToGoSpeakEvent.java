package com.dradatro.android.pushup.events.voiceFeedback;

import com.dradatro.android.common.util.events.Event;

/**
 * Announces the repetitions of the training set that starts. Passes 2 to Event.
 */
public class PushUpsToGoSpeakEvent extends Event {
    private final int pushUps;

    public PushUpsToGoSpeakEvent(int pushUps) {
        super(2);
        this.pushUps = pushUps;
    }

    public int getPushUps() {
        return this.pushUps;
    }
}
