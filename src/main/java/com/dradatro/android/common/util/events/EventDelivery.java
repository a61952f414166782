/*
 * Pairs one listener with one event as a Runnable; run calls the listener's onEvent on whatever
 * thread executes it, and the stored manager is not used.
 */
package com.dradatro.android.common.util.events;

final class EventDelivery implements Runnable {

    final EventManager manager;
    final EventListener listener;
    final Event event;

    EventDelivery(EventManager manager, EventListener listener, Event event) {
        this.manager = manager;
        this.listener = listener;
        this.event = event;
    }

    @Override
    public final void run() {
        this.listener.onEvent(this.event);
    }

}
