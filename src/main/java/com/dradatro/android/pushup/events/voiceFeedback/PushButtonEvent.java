/*
 * Data-free event whose class alone identifies it. It passes 1 to the Event base.
 */
package com.dradatro.android.pushup.events.voiceFeedback;

import com.dradatro.android.common.util.events.Event;

public class PushButtonEvent extends Event {
    public PushButtonEvent() {
        super(1);
    }
}
