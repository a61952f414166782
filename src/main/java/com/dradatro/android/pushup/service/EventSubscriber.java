package com.dradatro.android.pushup.service;

import com.dradatro.android.common.util.events.Event;
import com.dradatro.android.common.util.events.filter.EventFilter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A handler method plus an optional filter. The only constructor sets the filter to null, so every
 * dispatched event is invoked.
 */
public final class EventSubscriber<T extends Event> {

	private Method					handlerMethod;
	private EventFilter<T> 			filter;
	private String					methodName;
	
	public EventSubscriber(Method handlerMethod, String methodName) {
		this.handlerMethod = handlerMethod;
		this.filter = null;
		this.methodName = methodName;
	}

	/**
	 * Entscheidet ob ein übergebenes Event (zulässig) ist und leitet es entsprechend weiter
	 * @param e Das zu prüfende Event
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	public final void dispatch(T e, Object target) throws IllegalAccessException, InvocationTargetException {
		// Exceptions thrown by the handler arrive wrapped in InvocationTargetException.
		if(filter == null || filter.isRelevantEvent(e))
			handlerMethod.invoke(target, e);
	}

	/**
	 * Compares against a handler method name String, not another subscriber; removeObserver relies
	 * on this. A non-String argument throws ClassCastException.
	 */
	@Override
	public final boolean equals(Object o) {
		String name = (String) o;
		return methodName.equals(name);
	}
	
	@Override
	public final int hashCode() {
		return super.hashCode();
	}
	
}
