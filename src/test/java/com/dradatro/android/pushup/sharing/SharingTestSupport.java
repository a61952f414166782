/*
 * Helpers for the sharing tests: they start and stop a local backend and point the web service and
 * Twitter base URLs at it through system properties, and they reset the database singletons. They
 * also store a finished session, place Facebook and Twitter accounts in Robolectric's
 * AccountManager, drain the main looper, and search an activity's view tree for an exact text.
 * Tests call startBackend once per class before anything reads the base URLs, and call
 * freshDatabase before store.
 */
package com.dradatro.android.pushup.sharing;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradatro.android.pushup.contentProvider.FitnessDataStore;
import com.dradatro.android.pushup.database.LaunchPreferences;
import com.dradatro.android.pushup.database.PushUpDatabaseHelper;
import com.dradatro.android.pushup.database.WorkoutType;
import com.dradatro.android.pushup.model.Session2;
import com.dradatro.android.pushup.pro.ProConfiguration;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.facebook.Session;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import backend.LocalBackend;

/** What the sharing tests share: device accounts, waiting for the background work, notices. */
final class SharingTestSupport {

    private SharingTestSupport() {
    }

    /**
     * The two system properties are how the code under test finds this backend, so they must be
     * set before anything reads them.
     */
    static LocalBackend startBackend() throws Exception {
        LocalBackend backend = LocalBackend.start(new ProConfiguration().getAppSecret());
        System.setProperty("webservice.baseUrl", backend.baseUrl());
        System.setProperty("twitter.restBaseUrl", backend.twitterUrl());
        return backend;
    }

    /**
     * The properties are cleared before the backend stops, so a later test class does not reach a
     * stopped server.
     */
    static void stopBackend(LocalBackend backend) {
        System.clearProperty("webservice.baseUrl");
        System.clearProperty("twitter.restBaseUrl");
        backend.stop();
    }

    /** The stores are process singletons holding the previous test's application. */
    static PushUpDatabaseHelper freshDatabase() {
        // All three singletons are cleared together, so getInstance builds a new helper on the
        // current test's application and not the previous one.
        ReflectionHelpers.setStaticField(PushUpDatabaseHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(FitnessDataStore.class, "instance", null);
        ReflectionHelpers.setStaticField(LaunchPreferences.class, "instance", null);
        return PushUpDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /** A finished session of the current user, ended a minute ago. */
    static long store(PushUpDatabaseHelper db, WorkoutType type, int sum, int record) {
        // The session's user id comes from the user settings singleton, so a test must have set
        // that id before calling this; the returned value is the id that addSession gives the new
        // row.
        Session2 session = new Session2();
        session.setType(type);
        session.setPushupsSum(sum);
        session.setPushupsRecord(record);
        // It starts 360000 ms (six minutes) ago and ends 60000 ms (one minute) ago, so the session
        // lasted five minutes.
        session.setStartTime(System.currentTimeMillis() - 360000);
        session.setEndTime(System.currentTimeMillis() - 60000);
        session.setUserId(PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings().id.get());
        return db.addSession(session);
    }

    /** The stand-in keeps the active session in a static across tests. */
    static void noFacebookSession() {
        // Clearing the active session lets each test begin with Facebook disconnected.
        Session.setActiveSession(null);
    }

    static void addFacebookAccount(String name) {
        // Only the account type marks this as a Facebook account; no token is stored.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(name, "com.facebook.auth.login"));
    }

    /** A Twitter account as the Twitter app leaves it, with its OAuth token and secret. */
    static void addTwitterAccount(String name) {
        AccountManager manager = AccountManager.get(RuntimeEnvironment.getApplication());
        Account account = new Account(name, "com.twitter.android.auth.login");
        shadowOf(manager).addAccount(account);
        // The tokens are built from the name, so "dora" gets "token-dora" and "secret-dora".
        manager.setAuthToken(account, "com.twitter.android.oauth.token", "token-" + name);
        manager.setAuthToken(account, "com.twitter.android.oauth.token.secret", "secret-" + name);
    }

    static void idle() {
        // Runs only the tasks already queued on the main looper; work still running on other
        // threads is not awaited.
        ShadowLooper.shadowMainLooper().idle();
    }

    /** Whether a view of the activity shows this text (notices are added to its content). */
    static boolean shows(Activity activity, String text) {
        // The search starts at the decor view, so notices added to the window's content are found
        // along with the layout's own views.
        return shows(activity.getWindow().getDecorView(), text);
    }

    /**
     * The search is depth-first and stops at the first match; contentEquals needs the whole text
     * to match, so "Shared" does not match "Shared on Twitter.".
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
