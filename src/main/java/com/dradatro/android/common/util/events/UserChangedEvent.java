package com.dradatro.android.common.util.events;

/**
 * Fired when a login leaves a different user id than before.
 */
public class UserChangedEvent extends Event {

    private final long userId;

    public UserChangedEvent(long userId) {
        super(1);
        this.userId = userId;
    }

    public long getNewUserId() {
        return userId;
    }
}
