/*
 * Data-free event whose class alone identifies it. It passes 2 to the Event base.
 */
package com.dradatro.android.pushup.events.voiceFeedback;

import com.dradatro.android.common.util.events.Event;

public class TrainingCompletedEvent extends Event {
    public TrainingCompletedEvent() {
        super(2);
    }
}
