package com.dradatro.android.pushup.events.voiceFeedback;

import com.dradatro.android.common.util.events.Event;

/**
 * Announces the record to beat at the start of a record set. Passes 2 to Event.
 */
public class BeatRecordSpeakEvent extends Event {
    private final int record;

    public BeatRecordSpeakEvent(int record) {
        super(2);
        this.record = record;
    }

    public int getRecord() {
        return this.record;
    }
}
