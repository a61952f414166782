package com.dradatro.android.pushup.activities;

import static org.junit.Assert.assertTrue;

import com.dradatro.android.common.util.events.Event;
import com.dradatro.android.common.util.events.EventManager;
import com.dradatro.android.pushup.database.PushUpDatabaseHelper;
import com.dradatro.android.pushup.pro.ProConfiguration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.LocalBackend;

/** What the session screen tests share: the backend stand-in, a fresh database, waiting for the timers. */
final class SessionTestSupport {

    private SessionTestSupport() {
    }

    static LocalBackend startBackend() throws Exception {
        LocalBackend backend = LocalBackend.start(new ProConfiguration().getAppSecret());
        System.setProperty("webservice.baseUrl", backend.baseUrl());
        return backend;
    }

    static void stopBackend(LocalBackend backend) {
        System.clearProperty("webservice.baseUrl");
        backend.stop();
    }

    /** The database singleton of the previous test points at a removed file. */
    static PushUpDatabaseHelper freshDatabase() throws Exception {
        Field instance = PushUpDatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return PushUpDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * The countdowns run on java.util.Timer threads in real time and post to the main looper; the
     * animations and the inactivity timeout run on the looper's clock. Both advance here.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Records the events of the given types that the screens fire. */
    static final class EventLog {
        final List<Class<?>> fired = new ArrayList<Class<?>>();
        private final Class<? extends Event>[] types;

        @SafeVarargs
        EventLog(Class<? extends Event>... types) {
            this.types = types;
            for (Class<? extends Event> type : types) {
                EventManager.getInstance().registerObserver(this, "onEvent", type, EventManager.EventMethodCallType.SUPERCLASS_GENERIC);
            }
        }

        void onEvent(Event event) {
            fired.add(event.getClass());
        }

        void stop() {
            for (Class<? extends Event> type : types) {
                EventManager.getInstance().unregisterObserver(this, type);
            }
        }
    }

    static void idle(Duration duration) {
        ShadowLooper.shadowMainLooper().idleFor(duration);
    }
}
