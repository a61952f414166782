package com.dradatro.android.pushup.activities;

import static org.junit.Assert.assertTrue;

import com.dradatro.android.pushup.database.PushUpDatabaseHelper;
import com.dradatro.android.pushup.pro.ProConfiguration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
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

    static void idle(Duration duration) {
        ShadowLooper.shadowMainLooper().idleFor(duration);
    }
}
