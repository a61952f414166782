package com.dradatro.android.common.util.events;

import android.os.Handler;
import android.os.Looper;

import com.dradatro.android.common.util.events.filter.EventFilter;
import com.dradatro.android.common.util.logging.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Delivers fired events to the observers registered for the event's class, by calling the
 * observer method named at registration with the event. Delivery runs at once on the main thread;
 * events fired on another thread are posted to the main thread.
 */
public final class EventManager {

    /**
     * How the handler method is found. DIRECT: a method of the observer's class (or a superclass)
     * whose one parameter is the event class. SUPERCLASS_GENERIC: a method of the observer's class
     * or a superclass whose one parameter is any supertype of the event class (e.g. Event).
     */
    public enum EventMethodCallType {
        DIRECT, SUPERCLASS_GENERIC
    }

    private static EventManager instance;

    private final Map<Class<? extends Event>, List<Registration>> observers = new HashMap<Class<? extends Event>, List<Registration>>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private EventManager() {
    }

    public static synchronized EventManager getInstance() {
        if (instance == null) {
            instance = new EventManager();
        }
        return instance;
    }

    public void registerObserver(Object observer, String methodName, Class<? extends Event> eventClass) {
        registerObserver(observer, methodName, eventClass, EventMethodCallType.DIRECT);
    }

    /**
     * Registering the same observer and method again for the same event class is ignored. An
     * unknown method name throws IllegalArgumentException.
     */
    public void registerObserver(Object observer, String methodName, Class<? extends Event> eventClass, EventMethodCallType callType) {
        Method method = findMethod(observer.getClass(), methodName, eventClass, callType);
        if (method == null) {
            throw new IllegalArgumentException("EventManager: no method " + methodName + "(" + eventClass.getSimpleName() + ") in "
                    + observer.getClass().getName());
        }
        method.setAccessible(true);
        synchronized (observers) {
            List<Registration> list = observers.get(eventClass);
            if (list == null) {
                list = new ArrayList<Registration>();
                observers.put(eventClass, list);
            }
            for (Registration registration : list) {
                if (registration.observer == observer && registration.method.equals(method)) {
                    return;
                }
            }
            list.add(new Registration(observer, method, new AcceptAllFilter(this)));
        }
    }

    public void unregisterObserver(Object observer, Class<? extends Event> eventClass) {
        synchronized (observers) {
            List<Registration> list = observers.get(eventClass);
            if (list == null) {
                return;
            }
            Iterator<Registration> iterator = list.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().observer == observer) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Hands the event to every observer registered for its exact class whose filter accepts it.
     */
    @SuppressWarnings("unchecked")
    public void fire(Event event) {
        List<Registration> receivers = new ArrayList<Registration>();
        synchronized (observers) {
            List<Registration> list = observers.get(event.getClass());
            if (list == null) {
                return;
            }
            Iterator<Registration> iterator = list.iterator();
            while (iterator.hasNext()) {
                Registration registration = iterator.next();
                if (registration.filter.isRelevantEvent(event)) {
                    receivers.add(registration);
                    if (registration.filter.isOneTimeEvent()) {
                        iterator.remove();
                    }
                }
            }
        }
        boolean onMainThread = Looper.myLooper() == Looper.getMainLooper();
        for (Registration registration : receivers) {
            EventDelivery delivery = new EventDelivery(this, registration, event);
            if (onMainThread) {
                delivery.run();
            } else {
                mainHandler.post(delivery);
            }
        }
    }

    private static Method findMethod(Class<?> type, String methodName, Class<? extends Event> eventClass, EventMethodCallType callType) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (!method.getName().equals(methodName) || method.getParameterTypes().length != 1) {
                    continue;
                }
                Class<?> parameter = method.getParameterTypes()[0];
                if (callType == EventMethodCallType.SUPERCLASS_GENERIC ? parameter.isAssignableFrom(eventClass) : parameter == eventClass) {
                    return method;
                }
            }
        }
        return null;
    }

    /**
     * One observer method registered for one event class.
     */
    private static final class Registration implements EventListener {
        final Object observer;
        final Method method;
        @SuppressWarnings("rawtypes")
        final EventFilter filter;

        @SuppressWarnings("rawtypes")
        Registration(Object observer, Method method, EventFilter filter) {
            this.observer = observer;
            this.method = method;
            this.filter = filter;
        }

        @Override
        public void onEvent(Event event) {
            try {
                method.invoke(observer, event);
            } catch (Exception e) {
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                Logger.error("EventManager", "EventManager::fire, " + method.getName() + " failed", cause);
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
            }
        }
    }
}
