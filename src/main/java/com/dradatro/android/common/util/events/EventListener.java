package com.dradatro.android.common.util.events;

/**
 * Receives the events EventManager delivers to one registered observer.
 */
public interface EventListener {

    void onEvent(Event event);
}
