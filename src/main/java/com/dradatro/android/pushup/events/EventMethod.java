package com.dradatro.android.pushup.events;

/**
 * Names of the observer methods the app registers with EventManager; each name must match the
 * handler method declared by the observer.
 */
public enum EventMethod {
    EXIT_APPLICATION("onExitApplication"),
    VIEW_FLOW_CHANGED("onViewFlowChanged"),
    BADGE_SHARED("onBadgeShared"),
    SESSION_ABORTED("onSessionAborted");

    private final String name;

    private EventMethod(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }
}
