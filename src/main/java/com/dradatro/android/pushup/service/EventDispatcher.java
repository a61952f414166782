/*
 * A single background thread takes queued events and delivers each one to handler methods on a
 * target object, looked up by reflection from a method name and an event class. Producers call
 * addNewMessage from any thread. The thread waits on the dispatcher's monitor while the queue is
 * empty and is woken by addNewMessage or stop. Subscribers are kept per exact event class in a map
 * guarded by its own lock, and delivery works on a copy of the list so registrations made
 * meanwhile do not disturb it. start must be called before any event is handled, and events queued
 * earlier wait in the queue until then.
 */
package com.dradatro.android.pushup.service;

import android.util.Log;

import com.dradatro.android.common.util.events.Event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public final class EventDispatcher implements Runnable {
    private String						threadName;
	private Object						target;
	private boolean						running	= false;
	/**
	 * Lookup uses the event's exact runtime class, so subscribers of a superclass do not receive
	 * subclass events.
	 */
	private Map<Class<? extends Event>, List<EventSubscriber<? extends Event>>>	observers;
	private BlockingQueue<Event>		messageQueue;

	public EventDispatcher(Object dispatchersTarget, String threadName) {
		target = dispatchersTarget;
		observers = new HashMap<Class<? extends Event>, List<EventSubscriber<? extends Event>>>();
		messageQueue = new LinkedBlockingQueue<Event>();
		this.threadName = threadName;
	}

	/**
	 * getDeclaredMethod finds only a method declared directly on the target's own class whose
	 * parameter type is exactly eventType; a lookup failure is rethrown as RuntimeException.
	 * Registering the same name twice adds two subscribers, so the handler then runs twice per
	 * event.
	 */
	public final <T extends Event> void registerObserver(Class<T> eventType, String handlerMethodName) {
		synchronized (observers) {
		try {
			if (!observers.containsKey(eventType))
				observers.put(eventType, new ArrayList<EventSubscriber<? extends Event>>());

			observers.get(eventType).add(
					new EventSubscriber<T>(target.getClass().getDeclaredMethod(handlerMethodName, eventType),
							handlerMethodName));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		}
	}

	/**
	 * Removes every subscriber for this event type whose handler name matches; an event type that
	 * was never registered is ignored.
	 */
	public final <T extends Event> void removeObserver(Class<T> eventType, String handlerMethodName) {
		synchronized (observers) {
		if (observers.containsKey(eventType)) {
			try {
				// subscribers compare equal to their handler method's name
				Iterator<EventSubscriber<? extends Event>> iterator = observers.get(eventType).iterator();
				while (iterator.hasNext()) {
					if (iterator.next().equals(handlerMethodName))
						iterator.remove();
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		}
	}

	@SuppressWarnings("unchecked")
	private void handleNewMessage(Event e) {
		try {
			List<EventSubscriber<? extends Event>> current;
			synchronized (observers) {
				current = new ArrayList<EventSubscriber<? extends Event>>(observers.get(e.getClass()));
			}
			for (EventSubscriber<? extends Event> observer : current)
				((EventSubscriber<? super Event>) observer).dispatch(e, target);
		} catch (Exception ex) {
			Log.e("fitnessApps", "Error while handling new message in background event handler", ex);
		}
	}

	/**
	 * running is set before the thread starts so that the loop does not exit at once.
	 */
	public final void start() {
		running = true;
		new Thread(this, threadName).start();
	}

	/**
	 * notify wakes a waiting thread so that it sees running as false and exits; events still
	 * queued are not delivered.
	 */
	public final void stop() {
		synchronized (this) {
			running = false;
			this.notify();
		}
	}

	@Override
	public final void run() {
		while (running) {
			synchronized (this) {
				// The emptiness check is repeated under the lock that addNewMessage holds while
				// adding and notifying, so a notify cannot slip in between the check and the wait.
				// An interrupt only sends the loop around again.
				if (running && messageQueue.isEmpty()) {
					try {
						this.wait();
					} catch (InterruptedException e) {
					}
				}
			}

			// One event is handled per pass, and the loop goes straight back for the next one
			// without waiting while the queue is non-empty.
			if (running && !messageQueue.isEmpty()) {
				try {
					handleNewMessage(messageQueue.poll());
				} catch(Exception e) {
					running = false;
				}
			}
		}
	}

	/**
	 * The add and the notify happen under the same lock that run() uses before waiting.
	 */
	public final void addNewMessage(Event e) {
		synchronized (this) {
			messageQueue.add(e);
			this.notify();
		}
	}
}
