/*
 * Event passing 3 to the Event base that carries a mutable crackNr. The value is neither checked
 * nor limited.
 */
package com.dradatro.android.pushup.events.voiceFeedback;

import com.dradatro.android.common.util.events.Event;

public class CrackSpeakEvent extends Event {

    private int crackNr;

    public CrackSpeakEvent(int crackNr) {
        super(3);
        this.crackNr = crackNr;
    }

    public int getCrackNr() {
        return this.crackNr;
    }

    public void setCrackNr(int crackNr) {
        this.crackNr = crackNr;
    }
}
