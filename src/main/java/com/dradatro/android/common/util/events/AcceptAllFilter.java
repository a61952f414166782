/*
 * An EventFilter that accepts every event, never reports itself as one-time, and does nothing on
 * reset. It keeps a reference to the EventManager it was created for, but none of its methods read
 * that reference.
 */
package com.dradatro.android.common.util.events;

import com.dradatro.android.common.util.events.filter.EventFilter;

final class AcceptAllFilter implements EventFilter {

    final EventManager manager;

    AcceptAllFilter(EventManager manager) {
        this.manager = manager;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.dradatro.android.common.util.events.filter.EventFilter#isRelevantEvent
     * (com.dradatro.android.common.util.events.Event)
     */
    @Override
    public final boolean isRelevantEvent(Event event) {
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.dradatro.android.common.util.events.filter.EventFilter#isOneTimeEvent
     * ()
     */
    @Override
    public final boolean isOneTimeEvent() {
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dradatro.android.common.util.events.filter.EventFilter#reset()
     */
    @Override
    public final void reset() {
    }

}
