/*
 * Runs the record screen under Robolectric, turning pairs of proximity readings into push-ups and
 * checking the counters, the pause after 7 s of stillness, the stored session and which screen
 * opens next. Before each test a proximity sensor is registered with the shadow SensorManager and
 * a fresh database is taken, ahead of building the portrait activity, so the screen can listen to
 * that sensor and its writes can be read back through the same helper. The controller each test
 * builds is destroyed in tearDown, and animations are forgotten both before and after each test.
 */
package com.dradatro.android.pushup.activities;

import static com.dradatro.android.pushup.activities.SessionTestSupport.endAnimation;
import static com.dradatro.android.pushup.activities.SessionTestSupport.idle;
import static com.dradatro.android.pushup.activities.SessionTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.dradatro.android.common.Ids;
import com.dradatro.android.pushup.database.ExerciseMode;
import com.dradatro.android.pushup.database.PushUpDatabaseHelper;
import com.dradatro.android.pushup.model.Session2;
import com.dradatro.android.pushup.model.SessionSet;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.List;

import backend.LocalBackend;

/** A record session counted by the proximity sensor, with the 7 s pause, the countdown and done. */
@RunWith(RobolectricTestRunner.class)
public class PushUpRecordActivityTest {

    private static LocalBackend backend;
    private PushUpDatabaseHelper db;
    /**
     * Each test must assign this before it ends, because tearDown destroys it unconditionally.
     */
    private ActivityController<PushUpRecordActivityPortrait> controller;
    private Sensor proximity;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = SessionTestSupport.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        SessionTestSupport.stopBackend(backend);
    }

    /** Destroying stops the screen's timer threads. */
    @After
    public void tearDown() {
        controller.destroy();
        SessionTestSupport.forgetAnimations();
    }

    @Before
    public void setUp() throws Exception {
        SessionTestSupport.forgetAnimations();
        // Sessions and sets are read back through this helper after the screen has written them.
        db = SessionTestSupport.freshDatabase();
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        // A maximum range of 5 makes a reading of 5 the far end, so a reading of 0 followed by 5
        // forms one near-then-far cycle.
        shadowOf(proximity).setMaximumRange(5f);
        shadowOf(sensors).addSensor(proximity);
    }

    /**
     * Each push-up is a near reading of 0 followed by a far reading of 5 sent to all listeners;
     * for example, a count of 3 sends six events.
     */
    private void pushUps(int count) {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        for (int i = 0; i < count; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(proximity).setValues(new float[] {0f}).build());
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(proximity).setValues(new float[] {5f}).build());
        }
    }

    @Test
    public void countsSetsAndPausesAndStoresTheSessionOnDone() throws Exception {
        controller = Robolectric.buildActivity(PushUpRecordActivityPortrait.class).setup();
        PushUpRecordActivity activity = controller.get();

        // the start countdown, then the first set counts the sensor's push-ups
        waitFor(() -> activity.currentlyActiveIsSet && !activity.isInputBlocked());
        // a tick the timer posted before its countdown ended starts no second set
        new TrainingTimerTask(activity, new PushUpCountdownCallback(activity)).run();
        assertEquals(1, activity.setNumber);
        pushUps(3);
        assertEquals("3", activity.counterView.getText().toString());
        assertEquals("3", activity.totalView.getText().toString());

        // 7 s without a push-up close the set and start the pause
        idle(Duration.ofSeconds(7));
        endAnimation(activity);
        assertFalse(activity.currentlyActiveIsSet);
        assertEquals(View.VISIBLE, activity.pauseHintView.getVisibility());
        // The session id comes from the view model, because the screen stores sets under that id
        // while the session is still running.
        long sessionId = PushUpViewModel.getInstance().getMainViewModel().getSession().getInternalSessionId();
        assertEquals(1, db.getSessionSets(sessionId).size());

        // a tap starts the 5 s countdown, after which the next set runs
        activity.counterView.performClick();
        assertEquals(View.GONE, activity.pauseHintView.getVisibility());
        assertEquals(activity.formatValue(5).toString(), activity.counterView.getText().toString());
        waitFor(() -> activity.currentlyActiveIsSet);
        pushUps(2);

        // done asks, OK stores the session and opens the post-session screen
        activity.titleSwitcher.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(Ids.dialogPositiveButton).performClick();
        assertTrue(activity.isFinishing());

        Session2 session = db.getSession(sessionId);
        // Three push-ups plus two give the sum of 5; the record of 3 is the larger of the two
        // sets.
        assertEquals(5, session.getPushupsSum());
        assertEquals(3, session.getPushupsRecord());
        List<SessionSet> sets = db.getSessionSets(sessionId);
        assertEquals(3, sets.size());
        assertEquals(ExerciseMode.SET, sets.get(0).getSetType());
        assertEquals(3, sets.get(0).getSetValue());
        assertEquals(ExerciseMode.PAUSE, sets.get(1).getSetType());
        // The pause row holds at least 7 because seven idle seconds passed before it was closed.
        assertTrue(sets.get(1).getSetValue() >= 7);
        assertEquals(2, sets.get(2).getSetValue());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SocialSharingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("newRecord", false));
    }

    @Test
    public void backWithoutAPushUpStoresNothingAndGoesHome() {
        controller = Robolectric.buildActivity(PushUpRecordActivityPortrait.class).setup();
        PushUpRecordActivity activity = controller.get();
        // These readings arrive during the start countdown, so no push-up is counted and back
        // finishes without asking.
        pushUps(2); // still counting down: not counted

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(PushUpViewModel.getInstance().getMainViewModel().getSession());
        // Home is started through the application rather than through the activity, so its shadow
        // is read here.
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
