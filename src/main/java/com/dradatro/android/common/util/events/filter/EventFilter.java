package com.dradatro.android.common.util.events.filter;

import com.dradatro.android.common.util.events.Event;

/**
 * Decides which fired events reach an observer. A one-time filter is dropped after its first
 * delivery.
 */
public interface EventFilter<T extends Event> {

    boolean isRelevantEvent(T event);

    boolean isOneTimeEvent();

    void reset();
}
