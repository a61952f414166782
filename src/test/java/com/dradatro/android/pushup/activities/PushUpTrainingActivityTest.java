/*
 * Runs the training screen on a stage day whose plan is cut down to its first few entries, tapping
 * the counter once per push-up and checking the pause skip, the voice events, the stored session
 * and how the active day moves. Each test activates and trims the day before building the
 * activity, so the screen loads the short plan. An EventLog records, in firing order, the events
 * of the classes it was given, and is stopped when the test has read it. The controller is
 * destroyed in tearDown, and animations are forgotten before and after each test.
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

import android.app.Application;
import android.view.View;
import android.widget.Button;

import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;
import com.dradatro.android.common.Ids;
import com.dradatro.android.gamification.events.AwardEvent;
import com.dradatro.android.pushup.database.ExerciseMode;
import com.dradatro.android.pushup.database.PushUpDatabaseHelper;
import com.dradatro.android.pushup.activities.SessionTestSupport.EventLog;
import com.dradatro.android.pushup.events.ui.SessionAbortedEvent;
import com.dradatro.android.pushup.events.voiceFeedback.PushUpsToGoSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.RestNowSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.TrainingCompletedEvent;
import com.dradatro.android.pushup.model.Session2;
import com.dradatro.android.pushup.model.SessionSet;
import com.dradatro.android.pushup.viewmodel.PushUpAppSettings;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import backend.LocalBackend;

/** A training day's sets counted down with the pause skipped; the last set stores and moves on. */
@RunWith(RobolectricTestRunner.class)
public class PushUpTrainingActivityTest {

    private static LocalBackend backend;
    private PushUpDatabaseHelper db;
    /**
     * Each test must assign this before it ends, because tearDown destroys it unconditionally.
     */
    private ActivityController<PushUpTrainingActivityPortrait> controller;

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
        db = SessionTestSupport.freshDatabase();
    }

    /** Activates a day of stage 1 with only its first plan entries (sets and pauses). */
    private void activateShortDay(int day, int entries) {
        db.activateStageDay(1, 1, day);
        // Keeps only the rows whose set_nr is at most entries; for example, entries 3 keeps the
        // set of 4, the 60 s pause and the set of 5.
        db.getWritableDatabase().delete("training_sets", "day_id_fk = ? AND set_nr > ?",
                new String[] {String.valueOf(db.getActiveStageDay().getId()), String.valueOf(entries)});
    }

    /**
     * Each click on the counter counts one push-up in the running set.
     */
    private static void tap(PushUpActivity activity, int times) {
        for (int i = 0; i < times; i++) {
            activity.counterView.performClick();
        }
    }

    @Test
    public void runsTheDaysSetsSkipsThePauseAndStoresTheDayOnDone() throws Exception {
        activateShortDay(1, 3); // 4, a 60 s pause, 5
        // Only these three event classes are recorded, so the expected order below lists nothing
        // else.
        EventLog events = new EventLog(PushUpsToGoSpeakEvent.class, RestNowSpeakEvent.class, TrainingCompletedEvent.class);
        controller = Robolectric.buildActivity(PushUpTrainingActivityPortrait.class).setup();
        PushUpTrainingActivity activity = controller.get();
        // The day id is taken before done, since done activates the next day.
        int dayId = activity.trainingPlan.getId();

        waitFor(() -> activity.currentlyActiveIsSet);
        endAnimation(activity);
        assertEquals("4", activity.counterView.getText().toString());
        tap(activity, 4);
        assertEquals("5", activity.totalView.getText().toString());

        // the finished set opens the 60 s pause with its skip button, which jumps to 5 s
        idle(Duration.ofMillis(500));
        assertEquals(60, activity.pauseCountdown);
        endAnimation(activity);
        Button skip = (Button) activity.buttonPanel.getChildAt(1);
        // The countdown value is taken before the skip, so the counter can be checked to start
        // from that value rather than from 5.
        int from = activity.countdownValue;
        skip.performClick();
        assertEquals(5, activity.countdownValue);
        // the counter runs down from where the pause stood
        ValueAnimator countdown = ReflectionHelpers.getField(activity, "counterAnimator");
        // A play time of 0 puts the counter animator at its start value, which is the value the
        // pause stood at.
        countdown.setCurrentPlayTime(0);
        assertEquals(activity.formatValue(from).toString(), activity.counterView.getText().toString());
        endAnimation(activity);
        waitFor(() -> activity.currentlyActiveIsSet);
        endAnimation(activity);
        // Once the set runs, only one child is left in the panel, because the skip button has been
        // removed.
        assertEquals(1, activity.buttonPanel.getChildCount());

        // the last set done, done stores the day and activates the next one
        tap(activity, 5);
        assertEquals(View.VISIBLE, activity.doneButton.getVisibility());
        // The order is: push-ups to go for the set of 4, rest now for the pause, push-ups to go
        // for the set of 5, then completed after the last tap.
        assertEquals(Arrays.asList(PushUpsToGoSpeakEvent.class, RestNowSpeakEvent.class, PushUpsToGoSpeakEvent.class, TrainingCompletedEvent.class),
                events.fired);
        events.stop();
        activity.doneButton.performClick();
        assertTrue(activity.isFinishing());

        Session2 session = PushUpViewModel.getInstance().getMainViewModel().getSession();
        // The session is read back from the database by its internal id, so the stored values are
        // checked rather than the in-memory ones.
        session = db.getSession(session.getInternalSessionId());
        assertEquals(dayId, session.getStageDayId());
        // The sets of 4 and 5 give a sum of 9, and the record of 5 is the larger set.
        assertEquals(9, session.getPushupsSum());
        assertEquals(5, session.getPushupsRecord());
        List<SessionSet> sets = db.getSessionSets(session.getInternalSessionId());
        assertEquals(3, sets.size());
        assertEquals(4, sets.get(0).getSetValue());
        assertEquals(ExerciseMode.PAUSE, sets.get(1).getSetType());
        assertEquals(5, sets.get(2).getSetValue());
        // Storing the finished day activates day 2.
        assertEquals(2, db.getActiveStageDay().getDayNr());

        // the post-session screen opens on top of home
        Application app = RuntimeEnvironment.getApplication();
        // Two activities are started, in this order: the post-session screen first, then home.
        assertEquals(SocialSharingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitInTheLeaveDialogAbortsWithoutMovingTheDay() {
        activateShortDay(1, 3);
        EventLog events = new EventLog(SessionAbortedEvent.class);
        controller = Robolectric.buildActivity(PushUpTrainingActivityPortrait.class).setup();
        PushUpTrainingActivity activity = controller.get();

        // Back opens the leave dialog, and its negative button is the exit that aborts the
        // session.
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(Ids.dialogNegativeButton).performClick();
        assertTrue(activity.isFinishing());
        assertNull(PushUpViewModel.getInstance().getMainViewModel().getSession());
        assertEquals(Arrays.asList(SessionAbortedEvent.class), events.fired);
        // An aborted session leaves day 1 active.
        assertEquals(1, db.getActiveStageDay().getDayNr());
        events.stop();
    }

    @Test
    public void theStagesLastDayUpgradesTheStageAndFiresTheAward() throws Exception {
        // Only the first entry of day 10 is kept, a single set of 13, so 13 taps finish the
        // stage's last day.
        activateShortDay(10, 1); // 13
        EventLog events = new EventLog(AwardEvent.class);
        controller = Robolectric.buildActivity(PushUpTrainingActivityPortrait.class).setup();
        PushUpTrainingActivity activity = controller.get();
        PushUpAppSettings settings = PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings();

        waitFor(() -> activity.currentlyActiveIsSet);
        endAnimation(activity);
        tap(activity, 13);
        activity.doneButton.performClick();

        assertTrue(settings.isStageUpgraded());
        assertFalse(settings.isTrainingPlanCompleted());
        assertEquals(Arrays.asList(AwardEvent.class), events.fired);
        // Upgrading the stage leaves day 10 as the active day in the database.
        assertEquals(10, db.getActiveStageDay().getDayNr());
        events.stop();
        // The upgraded flag is reset so that a later test reading the same settings does not start
        // with it set.
        settings.stageUpgraded.set(false);
    }
}
