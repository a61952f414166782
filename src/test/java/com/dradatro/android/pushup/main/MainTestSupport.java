/*
 * Helpers shared by the main screen tests. startBackend launches a LocalBackend and points the
 * "webservice.baseUrl" system property at it, and stopBackend undoes both in reverse order.
 * freshDatabase drops the cached store singletons so they are rebuilt on the current test's
 * application, then moves the plan to a stage and day. store writes finished sessions for the
 * current user, useFreeVersion swaps in a free configuration before an activity is built, and
 * menuItem wraps an id for onOptionsItemSelected.
 */
package com.dradatro.android.pushup.main;

import android.app.Application;

import com.actionbarsherlock.internal.view.menu.MenuItemWrapper;
import com.actionbarsherlock.view.MenuItem;
import com.dradatro.android.common.AppState;
import com.dradatro.android.pushup.FitnessAppConfiguration;
import com.dradatro.android.pushup.contentProvider.FitnessDataStore;
import com.dradatro.android.pushup.database.LaunchPreferences;
import com.dradatro.android.pushup.database.PushUpDatabaseHelper;
import com.dradatro.android.pushup.database.WorkoutType;
import com.dradatro.android.pushup.model.Session2;
import com.dradatro.android.pushup.pro.AppConfigAccessor;
import com.dradatro.android.pushup.pro.ProConfiguration;
import com.dradatro.android.pushup.viewmodel.PushUpAppSettings;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

import backend.LocalBackend;

/** What the main screen tests share: the backend stand-in, a fresh database, sessions, the free build. */
final class MainTestSupport {

    private MainTestSupport() {
    }

    static LocalBackend startBackend() throws Exception {
        // The backend gets the same app secret that ProConfiguration returns, so the app and the
        // backend share it.
        LocalBackend backend = LocalBackend.start(new ProConfiguration().getAppSecret());
        // The base URL is only known once the backend is running, so the property is set here and
        // stays set until stopBackend.
        System.setProperty("webservice.baseUrl", backend.baseUrl());
        return backend;
    }

    static void stopBackend(LocalBackend backend) {
        // The property is cleared before the backend stops, so nothing run later in the JVM sees
        // this backend's address.
        System.clearProperty("webservice.baseUrl");
        backend.stop();
    }

    /** A fresh database on a plan's day; the voice pack offer is taken as answered. */
    static PushUpDatabaseHelper freshDatabase(int stageId, int day) {
        // the stores are process singletons holding the previous test's application
        ReflectionHelpers.setStaticField(PushUpDatabaseHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(FitnessDataStore.class, "instance", null);
        ReflectionHelpers.setStaticField(LaunchPreferences.class, "instance", null);
        // Because the cached instances were nulled just above, getInstance builds a new helper on
        // the application of the running test.
        PushUpDatabaseHelper db = PushUpDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        db.activateStageDay(1, stageId, day);
        PushUpAppSettings settings = PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings();
        settings.voiceFeedbackInitialDownload.set(true);
        settings.voiceFeedbackUpdateAvailable.set(true);
        return db;
    }

    /**
     * Writes a five-minute session for the current user and returns the id from addSession. For
     * example, end = T gives a start of T - 300000 ms. Callers pass day id 0 for RECORD sessions.
     */
    static long store(PushUpDatabaseHelper db, WorkoutType type, int dayId, int sum, int record, long end) {
        Session2 session = new Session2();
        session.setType(type);
        session.setStageDayId(dayId);
        session.setPushupsSum(sum);
        session.setPushupsRecord(record);
        session.setStartTime(end - 300000);
        session.setEndTime(end);
        session.setUserId(PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings().id.get());
        return db.addSession(session);
    }

    /** The free build in place of the pro one the app starts with. */
    static void useFreeVersion() {
        Application app = RuntimeEnvironment.getApplication();
        FitnessAppConfiguration free = new FitnessAppConfiguration() {
            @Override
            public boolean isFreeVersion() {
                return true;
            }
        };
        // The instance is made here and not by the application, so its context field is filled by
        // reflection.
        ReflectionHelpers.setField(free, "context", app);
        ReflectionHelpers.setField(AppState.getInstance(), "projectConfiguration", free);
        // Runs after the swap so the accessor reads the free configuration.
        AppConfigAccessor.getInstance().initialize();
    }

    static MenuItem menuItem(int id) {
        // RoboMenuItem is wrapped because onOptionsItemSelected takes the ActionBarSherlock
        // MenuItem type.
        return new MenuItemWrapper(new RoboMenuItem(id));
    }
}
