package com.dradatro.android.pushup.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;
import com.dradatro.android.common.util.events.Event;
import com.dradatro.android.common.util.events.EventManager;
import com.dradatro.android.pushup.database.PushUpDatabaseHelper;
import com.dradatro.android.pushup.pro.ProConfiguration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.LocalBackend;

/** What the session screen tests share: the backend stand-in, a fresh database, waiting for the timers and animations. */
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
     * The countdowns tick on java.util.Timer threads in real time and post each tick to the main
     * looper: this waits for those posts and runs them until the condition holds. The looper's
     * clock, which the animations and the inactivity timeout run on, moves only in idle and
     * endAnimation.
     */
    static void waitFor(BooleanSupplier condition) {
        ShadowPausedLooper looper = Shadow.extract(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 60000;
        looper.idle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            looper.poll(Math.max(1, deadline - System.currentTimeMillis()));
            looper.idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Runs the counter animation to its end on the looper's clock. */
    static void endAnimation(PushUpActivity activity) {
        for (int i = 0; i < 100 && activity.isInputBlocked(); i++) {
            idle(Duration.ofMillis(10));
        }
        assertFalse(activity.isInputBlocked());
    }

    /**
     * The ActionBarSherlock animators are listed per thread and get their frames from one message:
     * an animator a test leaves running loses that message with the test's looper and, while it
     * stays listed, no later animation on this thread gets a frame. Each session test starts and
     * ends without such leftovers.
     */
    static void forgetAnimations() {
        ValueAnimator.clearAllAnimations();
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
