/*
 * Data-free event whose class alone identifies it. It passes 3 to the Event base.
 */
package com.dradatro.android.pushup.events.voiceFeedback;

import com.dradatro.android.common.util.events.Event;

public class GetReadyEvent extends Event {
    public GetReadyEvent() {
        super(3);
    }
}
