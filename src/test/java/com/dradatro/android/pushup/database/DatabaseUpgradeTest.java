/*
 * Builds old versions of the push-up database file by hand and opens them through
 * PushUpDatabaseHelper with an activity as upgrade host. The upgrade runs as an AsyncTask behind a
 * progress dialog and leaves a version 3 schema. AsyncTasks go to a PausedExecutorService
 * installed for each test, so upgrade runs the single task at a chosen point and then idles the
 * main looper, where the task's end closes the dialog. The helper singleton is reset before and
 * after each test and the helper is closed, so every test opens its own file.
 */
package com.dradatro.android.pushup.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.dradatro.android.pushup.model.Session2;
import com.dradatro.android.pushup.model.SessionSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

/** A database written by an older version of the app is upgraded to version 3. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseUpgradeTest {

    private Application app;
    /**
     * Kept in a field so tearDown can close whatever helper the test opened.
     */
    private PushUpDatabaseHelper helper;
    /**
     * Runs the upgrade task on a background thread when the test lets it, so the task ends within
     * its test: left to the process-wide task queue it could outlast the test and close its dialog
     * in the next one, whose looper no longer holds the dialog's traversal barrier.
     */
    private final PausedExecutorService tasks = new PausedExecutorService();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Clears the helper singleton so getInstance builds a helper for this test's application.
        PushUpDatabaseTest.resetSingleton();
        // Every AsyncTask started from here on queues in tasks and waits until runAll.
        ShadowPausedAsyncTask.overrideExecutor(tasks);
    }

    @After
    public void tearDown() throws Exception {
        if (helper != null) {
            // Closed before the singleton is reset, so the next test's helper does not meet an
            // open database.
            helper.close();
        }
        PushUpDatabaseTest.resetSingleton();
        tasks.shutdown();
    }

    @Test
    public void version1DatabaseIsMigratedBehindAProgressDialog() throws Exception {
        // Sessions store start and end times; the checks below rest on differences only, such as
        // the first pushup row running from t to t + 20.
        long t = PushUpDatabaseTest.utc(2024, 3, 5) / 1000;
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("dradatroPushUp"), null);
        old.execSQL("CREATE TABLE training_plans(plan_id INTEGER PRIMARY KEY, key TEXT, stages INTEGER, active INTEGER)");
        old.execSQL("CREATE TABLE training_plan_days(day_id INTEGER PRIMARY KEY, plan_id INTEGER, day INTEGER, pushups INTEGER)");
        old.execSQL("CREATE TABLE training_sessions(session_id INTEGER PRIMARY KEY, plan_id INTEGER, stage_nr INTEGER, day INTEGER,"
                + " daytime INTEGER, type TEXT, pushups INTEGER, starttime LONG, endtime LONG, server_id INTEGER, user_id LONG,"
                + " sport_type INTEGER, aborted INTEGER, online INTEGER, shared INTEGER)");
        old.execSQL("CREATE TABLE training_pushups(pushup_id INTEGER PRIMARY KEY, session_id INTEGER, starttime LONG, endtime LONG, pushups INTEGER)");
        old.execSQL("INSERT INTO training_plans VALUES (1, 'classic', 1, 1)");
        // Sessions 5 and 6 are 't' sessions on days 3 and 4, session 7 is an 'r' session of 25;
        // session 5's last column is 1, so it reads back as shared.
        old.execSQL("INSERT INTO training_sessions VALUES (5, 1, 1, 3, 0, 't', 17, ?, ?, 0, 0, 1, 0, 0, 1)", new Object[] { t, t + 100 });
        old.execSQL("INSERT INTO training_sessions VALUES (6, 1, 1, 4, 0, 't', 20, ?, ?, 0, 0, 1, 0, 0, 0)", new Object[] { t + 86400, t + 86500 });
        old.execSQL("INSERT INTO training_sessions VALUES (7, 1, 1, 0, 0, 'r', 25, ?, ?, 0, 0, 1, 0, 0, 0)", new Object[] { t + 200, t + 260 });
        old.execSQL("INSERT INTO training_pushups VALUES (1, 5, ?, ?, 8)", new Object[] { t, t + 20 });
        old.execSQL("INSERT INTO training_pushups VALUES (2, 5, ?, ?, 9)", new Object[] { t + 80, t + 100 });
        old.setVersion(1);
        old.close();

        SQLiteDatabase database = upgrade();
        assertEquals(3, database.getVersion());
        assertEquals(0, DatabaseUtils.queryNumEntries(database, "sqlite_master", "name = 'training_sessions'"));
        // the legacy plan keeps its single stage and goes on with the day after the last one trained
        assertEquals("pushup_100_old", helper.getPlan(helper.getActivePlanId()).getKey());
        assertEquals(1, helper.getStagesCount(helper.getActivePlanId()));
        assertEquals(5, helper.getActiveStageDay().getDayNr());
        assertEquals(3, helper.getStagesCount(1));

        // Session 5 keeps day 3 as its stage day id, and its user_id of 0 becomes -1.
        Session2 session = helper.getSession(5);
        assertEquals(WorkoutType.TRAINING, session.getType());
        assertEquals(3, session.getStageDayId());
        assertEquals(-1, session.getUserId());
        assertTrue(session.isSharedOnFb());
        List<SessionSet> sets = helper.getSessionSets(5);
        // Two pushup rows become three sets, 8, a pause and 9; the pause is 60, the second row's
        // start t + 80 minus the first row's end t + 20.
        assertEquals(3, sets.size());
        assertEquals(8, sets.get(0).getSetValue());
        assertEquals(ExerciseMode.PAUSE, sets.get(1).getSetType());
        assertEquals(60, sets.get(1).getSetValue());
        assertEquals(9, sets.get(2).getSetValue());
        // a record session becomes one set that holds its sum
        List<SessionSet> recordSets = helper.getSessionSets(7);
        assertEquals(1, recordSets.size());
        assertEquals(25, recordSets.get(0).getSetValue());
        // The first set's duration is its end minus its start: t + 20 minus t gives 20.
        assertEquals(20, DatabaseUtils.longForQuery(database, "SELECT duration FROM session_sets WHERE session_id_fk = 5 AND set_nr = 1", null));
    }

    @Test
    public void version2DatabaseGetsTheSetDuration() throws Exception {
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("dradatroPushUp"), null);
        old.execSQL("CREATE TABLE session_sets(session_set_id INTEGER primary key autoincrement,session_id_fk INTEGER NOT NULL,set_nr INTEGER NOT NULL,"
                + "set_type VARCHAR(1) NOT NULL,set_value INTEGER NOT NULL,starttime LONG,endtime LONG)");
        // Its duration after the upgrade is 1000045 minus 1000000, which is 45.
        old.execSQL("INSERT INTO session_sets(session_id_fk, set_nr, set_type, set_value, starttime, endtime) VALUES (1, 1, 's', 12, 1000000, 1000045)");
        old.setVersion(2);
        old.close();

        SQLiteDatabase database = upgrade();
        assertEquals(45, DatabaseUtils.longForQuery(database, "SELECT duration FROM session_sets", null));
    }

    /** Opens the old file with an activity set up to show the progress, which stays until the upgrade task ends. */
    private SQLiteDatabase upgrade() {
        // setup gives a resumed activity that can show the progress dialog.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        helper = PushUpDatabaseHelper.getInstance(app);
        // The host must be set before getWritableDatabase, which starts the upgrade; the empty
        // anonymous Callback overrides nothing.
        helper.setUpgradeHost(activity, new Callback() {
        });
        // Returns while the upgrade task is still queued, so the dialog is showing at this point.
        SQLiteDatabase database = helper.getWritableDatabase();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog);
        assertTrue(dialog.isShowing());
        // Exactly one task is queued and run; idling the main looper afterwards delivers the
        // task's end, which dismisses the dialog.
        assertEquals(1, tasks.runAll());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        return database;
    }
}
