package com.dradatro.android.common.util.events;

/**
 * Posted on the event bus once a Facebook login has finished.
 */
public class FacebookLoggedInEvent extends Event {

    public FacebookLoggedInEvent() {
        super(1);
    }
}
