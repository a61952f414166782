/*
 * An Event marking a shared badge, passing the constant 2 to its base constructor.
 */
package com.dradatro.android.gamification.events;

import com.dradatro.android.common.util.events.Event;

public class BadgeSharedEvent extends Event {
    public BadgeSharedEvent() {
        super(2);
    }
}
