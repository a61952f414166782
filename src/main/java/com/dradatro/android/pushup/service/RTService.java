/*
 * An abstract base for bound services whose event handlers run on their own background thread.
 * onCreate builds the dispatcher, lets the subclass set up in onStartService, starts the
 * dispatcher thread and acquires a partial wake lock, and onDestroy undoes this. Subclasses
 * subscribe by handler name. EventManager delivers each event to handleEventInternally, which only
 * queues it, and the dispatcher thread later calls the named method. Handlers are found with
 * getDeclaredMethod on the runtime class, so they must be declared on the concrete subclass
 * itself.
 */
package com.dradatro.android.pushup.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import com.dradatro.android.common.util.events.Event;
import com.dradatro.android.common.util.events.EventManager;
import com.dradatro.android.common.util.logging.Logger;

public abstract class RTService extends Service {

    /**
     * The binder returned from every onBind is created once, with this instance.
     */
    private IBinder binder = new ServiceBinder<RTService>(this);
    private EventDispatcher eventDispatcher;
    private String threadName;
    private PowerManager.WakeLock wakeLock;

    public RTService(String threadName) {
        this.threadName = threadName;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.info("fitnessApps", "Service OnBind");
        return this.binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info("fitnessApps", "Service OnCreate");
        // Initialisieren des EventDispatchers, der zum Zeitpunkt nicht
        // gestartet wurde
        eventDispatcher = new EventDispatcher(this, threadName);

        // Initialisierung aufrufen
        onStartService();

        // Subscriptions made in onStartService are already registered, and any events queued
        // meanwhile are handled once the thread runs.
        eventDispatcher.start();

        // The partial wake lock keeps the CPU running while the screen is off. The early returns
        // below skip the final log line.
        try {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

            if (powerManager == null) {
                Logger.error("fitnessApps", "TrackRecordingService: Power manager not found!");
                return;
            }

            // The lock is created at most once per service instance.
            if (wakeLock == null) {
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getName());
                if (wakeLock == null) {
                    Logger.error("fitnessApps", "TrackRecordingService: Could not create wake lock (null).");
                    return;
                }
            }

            if (!wakeLock.isHeld()) {
                wakeLock.acquire();
                if (!wakeLock.isHeld()) {
                    Logger.error("fitnessApps", "TrackRecordingService: Could not acquire wake lock.");
                }
            }

        } catch (RuntimeException e) {
            Logger.error("fitnessApps", "TrackRecordingService: Caught unexpected exception: " + e.getMessage(), e);
        }

        // This line is also reached after a RuntimeException has been caught above.
        Logger.error("fitnessApps", "TrackRecordingService: successfully started");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The subclass cleans up before the dispatcher stops, and any events still queued are not
        // handled.
        onStopService();
        eventDispatcher.stop();

        // The lock is released only if it is held, and the field is cleared so that it is not
        // released twice.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    protected abstract void onStartService();

    protected abstract void onStopService();

    /**
     * EventManager calls this method by the name "handleEventInternally", so renaming it breaks
     * every subscription.
     */
    private void handleEventInternally(Event e) {
        eventDispatcher.addNewMessage(e);
    }

    /**
     * eventDispatcher is set only in onCreate, so this must be called from onStartService or
     * later. Each call registers with EventManager again.
     */
    protected final <T extends Event> void subscribeToEvent(Class<T> eventType, String handlerMethodName) {
        EventManager.getInstance().registerObserver(this, "handleEventInternally", eventType,
                EventManager.EventMethodCallType.SUPERCLASS_GENERIC);

        eventDispatcher.registerObserver(eventType, handlerMethodName);
    }

    /**
     * The dispatcher removes every handler with this name for the event type.
     */
    protected final <T extends Event> void unsubscribeFromEvent(Class<T> eventType, String handlerMethodName) {
        EventManager.getInstance().unregisterObserver(this, eventType);

        eventDispatcher.removeObserver(eventType, handlerMethodName);
    }
}
