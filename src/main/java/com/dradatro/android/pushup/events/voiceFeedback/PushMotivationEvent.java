/*
 * Event passing 2 to the Event base that carries an integer motivation value. The value is fixed
 * at construction.
 */
package com.dradatro.android.pushup.events.voiceFeedback;

import com.dradatro.android.common.util.events.Event;

public class PushMotivationEvent extends Event {
    private final int motivation;

    public PushMotivationEvent(int motivation) {
        super(2);
        this.motivation = motivation;
    }

    public int getMotivation() {
        return this.motivation;
    }
}
