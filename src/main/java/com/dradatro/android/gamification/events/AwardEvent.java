/*
 * An Event marking a badge award, passing the constant 2 to its base constructor.
 */
package com.dradatro.android.gamification.events;

import com.dradatro.android.common.util.events.Event;

public class AwardEvent extends Event {
    public AwardEvent() {
        super(2);
    }
}
