/*
 * Robolectric tests that drive PushUpDatabaseHelper through the training plan it ships with,
 * stored sessions and their sets, statistics over days, months, years and stages, and the merge of
 * server sessions. setUp pins the default time zone to UTC, clears the helper's static instance by
 * reflection, then gets a new helper and the current user's id; tearDown closes the helper, clears
 * the instance again and restores the zone. Sessions are written through store as five-minute
 * windows ending at noon-UTC instants from utc/calendar. The statistics tests share the six
 * sessions of storeStatsSessions, so their expected sums are traced from that list.
 */
package com.dradatro.android.pushup.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import at.dradatro.server.comm.resources.data.sportsession.ExtendedSportSessionData;
import at.dradatro.server.comm.resources.data.sportsession.FitnessSessionData;
import at.dradatro.server.comm.resources.data.sportsession.FitnessSet;
import at.dradatro.server.comm.resources.data.sportsession.RunSessionUploadRequest;
import at.dradatro.server.comm.resources.data.sportsession.v2.RunSessionDetails;

import com.dradatro.android.common.AppState;
import com.dradatro.android.pushup.FitnessAppConfiguration;
import com.dradatro.android.pushup.model.Session2;
import com.dradatro.android.pushup.model.SessionSet;
import com.dradatro.android.pushup.model.Stage;
import com.dradatro.android.pushup.model.StageDay;
import com.dradatro.android.pushup.model.Tally;
import com.dradatro.android.pushup.model.TrainingSet;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;
import com.dradatro.android.pushup.webservice.SessionUploadFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/** The plan shipped with the app, stored workouts, statistics and the session sync. */
@RunWith(RobolectricTestRunner.class)
public class PushUpDatabaseTest {

    /**
     * Used by calendar and as the default zone during each test, so the dates built here and any
     * date work done in the default zone agree.
     */
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    /**
     * Saved in setUp and put back in tearDown, so later test classes run in the zone they started
     * with.
     */
    private TimeZone defaultZone;
    private PushUpDatabaseHelper db;
    /**
     * Owner id written into every session that store and the upload test create.
     */
    private long userId;

    @Before
    public void setUp() throws Exception {
        defaultZone = TimeZone.getDefault();
        // Set before the helper is created, so the helper never sees the machine's own zone.
        TimeZone.setDefault(UTC);
        // Without this, getInstance could hand back a helper kept from an earlier test instead of
        // building one for this test's application.
        resetSingleton();
        db = PushUpDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        userId = PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings().id.get();
    }

    @After
    public void tearDown() throws Exception {
        // Closed first, then cleared, so the next getInstance cannot return this closed helper.
        db.close();
        resetSingleton();
        TimeZone.setDefault(defaultZone);
    }

    /**
     * Writes null into PushUpDatabaseHelper's private static field "instance"; it throws
     * NoSuchFieldException if that field is renamed. It is package-visible so other tests in this
     * package can call it.
     */
    static void resetSingleton() throws Exception {
        Field instance = PushUpDatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    // ---- plan navigation -------------------------------------------------------------

    @Test
    public void freshDatabaseHoldsThePlanAndActivatesADay() {
        // No day has been activated yet, so the active plan id reads -1.
        assertEquals(-1, db.getActivePlanId());
        assertEquals(3, db.getStagesCount(1));
        List<Stage> stages = db.getStages(1);
        assertEquals(3, stages.size());
        assertEquals(Arrays.asList(1, 2, 3), Arrays.asList(stages.get(0).getNumber(), stages.get(1).getNumber(), stages.get(2).getNumber()));
        // the day ids the sync derives from a level: level 2 starts after day id 10, level 3 after 29
        assertEquals(10, db.getStageDaysCount(1));
        assertEquals(19, db.getStageDaysCount(2));

        // Arguments are plan 1, stage 2, day 3; with stage 1 holding 10 days, that day's id is 10
        // + 3 = 13.
        db.activateStageDay(1, 2, 3);
        assertEquals(1, db.getActivePlanId());
        assertEquals(2, db.getActiveStageId());
        StageDay day = db.getActiveStageDay();
        assertEquals(13, day.getId());
        assertEquals(3, day.getDayNr());
        List<TrainingSet> sets = day.getSets();
        // Pauses are list entries of their own: 9 entries, a set at index 0 and 8, a pause at
        // index 1.
        assertEquals(9, sets.size());
        assertEquals(ExerciseMode.SET, sets.get(0).getSetType());
        assertEquals(ExerciseMode.PAUSE, sets.get(1).getSetType());
        assertEquals(ExerciseMode.SET, sets.get(8).getSetType());
        assertTrue(day.getTotalReps() > 0);
        // getSetSumUpTo(stage, day) is cumulative, so the stage 2 total up to day 3 minus the
        // total up to day 2 is day 3's repetitions alone.
        assertEquals(db.getSetSumUpTo(2, 3) - db.getSetSumUpTo(2, 2), day.getTotalReps());

        // The returned string is a drawable name; getIdentifier returns 0 for an unknown name, so
        // a positive id shows the resource exists in the package.
        String image = db.getStageImageResource(1, ScreenState.MAIN_PROGRESS);
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app.getResources().getIdentifier(image, "drawable", app.getPackageName()) > 0);
        // a day past the stage's end reads its last day
        assertEquals(10, db.getStageDay(1, 12).getDayNr());
        // The list of stage 3 days has exactly as many entries as getStageDaysCount(3) reports.
        assertEquals(db.getStageDaysCount(3), db.getStageDays(3).size());
    }

    @Test
    public void activatingAMissingDayKeepsTheActiveDay() {
        db.activateStageDay(1, 1, 4);
        // Stage 1 has only 10 days, so asking for day 11 leaves day 4 active.
        db.activateStageDay(1, 1, 11);
        assertEquals(1, db.getActiveStageId());
        assertEquals(4, db.getActiveStageDay().getDayNr());
    }

    @Test
    public void resetTurnsTrainingsIntoRecordsAndRestartsStageOne() {
        db.activateStageDay(1, 2, 5);
        // Day id 15 is day 5 of stage 2 (10 + 5). After the reset that session is a record with no
        // day, and stage 1 day 1 is active again.
        long id = store(WorkoutType.TRAINING, 15, 40, 10, utc(2024, 3, 5), false);
        db.resetTrainingSessions();
        assertEquals(1, db.getActiveStageId());
        assertEquals(1, db.getActiveStageDay().getDayNr());
        Session2 session = db.getSession(id);
        assertEquals(WorkoutType.RECORD, session.getType());
        assertEquals(0, session.getStageDayId());
    }

    // ---- store a workout and read it back --------------------------------------------

    @Test
    public void storedWorkoutReadsBackForUpload() {
        long start = utc(2024, 3, 5);
        Session2 session = new Session2();
        session.setType(WorkoutType.TRAINING);
        session.setStageDayId(2);
        session.setStartTime(start);
        session.setUserId(userId);
        long id = db.addSession(session);
        assertTrue(id > 0);

        // A set with 0 repetitions is refused with -1 and is not stored, so three sets remain
        // below.
        assertEquals(-1, db.addSessionSet(id, 1, ExerciseMode.SET, 0, start, start + 1000));
        db.addSessionSet(id, 1, ExerciseMode.SET, 12, start, start + 20000);
        db.addSessionSet(id, 2, ExerciseMode.PAUSE, 60, start + 20000, start + 80000);
        db.addSessionSet(id, 3, ExerciseMode.SET, 15, start + 80000, start + 110500);
        // unfinished: not handed out yet
        assertEquals(0, db.getSession(id).getInternalSessionId());

        // Arguments are sum 27 (12 + 15), best set 15, calories 33 and end time; once finished the
        // session gets its internal id and is listed as offline.
        db.updateSessionResults(id, 27, 15, 33, start + 110500, false);
        assertEquals(Arrays.asList((int) id), db.getOfflineSessionIds());
        // Stores server id 4711 and takes the session off the offline list, as checked below.
        db.markSessionOnline(id, 4711);
        // Code 2 sets the Twitter flag and leaves the Facebook flag unset, per the asserts below.
        db.setSharedOn(2, id);

        Session2 read = db.getSession(id);
        assertEquals(id, read.getInternalSessionId());
        assertEquals(2, read.getStageDayId());
        assertEquals(27, read.getPushupsSum());
        assertEquals(15, read.getPushupsRecord());
        assertEquals(33, read.getCalories());
        // The end time comes back without its trailing 500 ms: start + 110500 was passed, start +
        // 110000 is read.
        assertEquals(start + 110000, read.getEndTime());
        assertEquals(4711, read.getServerSessionId());
        assertTrue(read.isOnline());
        assertTrue(read.isSharedOnTwitter());
        assertFalse(read.isSharedOnFb());
        assertTrue(db.getOfflineSessionIds().isEmpty());

        // The rejected zero set is absent; the pause is kept as index 1 with its own type.
        List<SessionSet> sets = db.getSessionSets(id);
        assertEquals(3, sets.size());
        assertEquals(ExerciseMode.PAUSE, sets.get(1).getSetType());
        assertEquals(15, sets.get(2).getSetValue());
        assertEquals(start + 80000, sets.get(2).getStartTime());

        // the upload built from it carries the sets and the plan position of day id 2
        RunSessionUploadRequest request = (RunSessionUploadRequest) SessionUploadFactory.create(RuntimeEnvironment.getApplication(), id).createRequest();
        ExtendedSportSessionData ext = request.getExtendedData();
        // Only the two SET entries go into the upload; the pause of 60 is left out, so index 1 is
        // the 15-repetition set.
        assertEquals(2, ext.getFitness().getSets().size());
        assertEquals(Integer.valueOf(15), ext.getFitness().getSets().get(1).getRepetitions());
        // Day id 2 lies in stage 1, which has 10 days, so level 1, level day 2 and 10 overall
        // days.
        assertEquals(Integer.valueOf(1), ext.getTrainingPlanLevel());
        assertEquals(Integer.valueOf(2), ext.getTrainingPlanLevelDay());
        assertEquals(Integer.valueOf(10), ext.getTrainingPlanLevelOverallDays());
    }

    // ---- statistics ------------------------------------------------------------------

    private void storeStatsSessions() {
        // Six sessions: 2024-03-05 training on day id 1 with 30 and a record of 20; 03-20 training
        // on day id 2 with 40; 03-21 aborted training on day id 3 with 10; 04-02 training on day
        // id 12 (stage 2) with 35; 2023-03-10 a record of 45.
        store(WorkoutType.TRAINING, 1, 30, 8, utc(2024, 3, 5), false);
        store(WorkoutType.RECORD, 0, 20, 20, utc(2024, 3, 5), false);
        store(WorkoutType.TRAINING, 2, 40, 10, utc(2024, 3, 20), false);
        store(WorkoutType.TRAINING, 3, 10, 5, utc(2024, 3, 21), true);
        store(WorkoutType.TRAINING, 12, 35, 12, utc(2024, 4, 2), false);
        store(WorkoutType.RECORD, 0, 45, 45, utc(2023, 3, 10), false);
    }

    @Test
    public void dayStatistics() {
        storeStatsSessions();
        // March 5 2024 holds 30 + 20 = 50, more than any other date.
        assertEquals(50, db.getMaxDailyPushups());
        // Row 0 holds training sums and row 1 record sums, one column per day of the month (31 for
        // March), so index 4 is the 5th.
        float[][] march = db.getMonthlyPushups(calendar(2024, 3, 15));
        assertEquals(31, march[0].length);
        assertEquals(30f, march[0][4], 0f);
        assertEquals(20f, march[1][4], 0f);
        assertEquals(40f, march[0][19], 0f);
        // Stored at the real current time so that it falls on today.
        store(WorkoutType.RECORD, 0, 17, 17, System.currentTimeMillis(), false);
        assertEquals(17, db.getTodayPushups());
    }

    @Test
    public void monthStatistics() {
        storeStatsSessions();
        Tally march = db.getMonthStats(calendar(2024, 3, 15));
        // March 2024 sums 30 + 20 + 40 + 10 = 100, the aborted session included. Timestamp is four
        // sessions of 300000 ms each. Repetitions is 3, matching the three dates with sessions
        // (5th, 20th, 21st), not the four sessions.
        assertEquals(100, march.count);
        assertEquals(4 * 300000L, march.timestamp);
        assertEquals(3, march.repetitions);
        // March 2023 and March 2024 are two months
        assertEquals(100, db.getMaxMonthlyPushups());
    }

    @Test
    public void yearStatistics() {
        storeStatsSessions();
        Tally year = db.getYearStats(calendar(2024, 6, 1));
        // All of 2024: 30 + 20 + 40 + 10 + 35 = 135; repetitions 4 matches the dates 03-05, 03-20,
        // 03-21 and 04-02.
        assertEquals(135, year.count);
        assertEquals(4, year.repetitions);
        float[][] months = db.getYearlyPushups(calendar(2024, 6, 1));
        // Columns are months from January, so index 2 is March: training 30 + 40 + 10 = 80, the
        // aborted 10 counted; record 20 in row 1; April's 35 at index 3.
        assertEquals(80f, months[0][2], 0f);
        assertEquals(20f, months[1][2], 0f);
        assertEquals(35f, months[0][3], 0f);
    }

    @Test
    public void stageStatistics() {
        storeStatsSessions();
        Tally stage = db.getStageStats(1);
        // Stage 1 gives 30 + 40 = 70: the aborted session on day id 3 is left out here, and day id
        // 12 belongs to stage 2.
        assertEquals(70, stage.count);
        assertEquals(2, stage.repetitions);
        assertEquals(70, db.getStagePushups(1));
        assertEquals(40, db.getMaxStagePushups(1));
        assertEquals(2, db.getStageTrainingDaysCount(1));
        assertEquals(2, db.getTrainingCount(1));
        float[][] progress = db.getStageProgress(1);
        // One column per stage 1 day (10); day 3 reads 0 because its only session was aborted.
        assertEquals(10, progress[0].length);
        assertEquals(30f, progress[0][0], 0f);
        assertEquals(40f, progress[0][1], 0f);
        assertEquals(0f, progress[0][2], 0f);
    }

    @Test
    public void overallStatistics() {
        storeStatsSessions();
        Tally total = db.getTotalStats();
        // All six sessions: 30 + 20 + 40 + 10 + 35 + 45 = 180; repetitions 5 matches the five
        // distinct dates.
        assertEquals(180, total.count);
        assertEquals(5, total.repetitions);
        assertEquals(180, db.getTotalPushups());
        assertEquals(6, db.getPushupSessionCount());
        // 45 is the highest record value, from the 2023 record session; the training sessions'
        // best sets are 8 to 12.
        assertEquals(45, db.getBestPushups(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void previousAndNextPeriods() {
        storeStatsSessions();
        // From April 2024, March holds sessions; after April nothing is stored. The single 2023
        // record is the only year before 2024 with sessions.
        assertTrue(db.hasPreviousMonthSessions(calendar(2024, 4, 15)));
        assertTrue(db.hasNextMonthSessions(calendar(2024, 3, 15)));
        assertFalse(db.hasNextMonthSessions(calendar(2024, 4, 15)));
        assertTrue(db.hasPreviousYearSessions(calendar(2024, 6, 1)));
        assertFalse(db.hasPreviousYearSessions(calendar(2023, 6, 1)));
        assertFalse(db.hasNextYearSessions(calendar(2024, 6, 1)));
        assertTrue(db.hasNextYearSessions(calendar(2023, 6, 1)));
    }

    // ---- sync ------------------------------------------------------------------------

    @Test
    public void syncAddsOnlyUnknownSessions() {
        // Server sessions are kept only when their sport type equals this configured id, so id 11
        // with sportType + 1 is skipped.
        int sportType = ((FitnessAppConfiguration) AppState.getInstance().getProjectConfiguration()).getSportTypeId();
        long known = store(WorkoutType.RECORD, 0, 20, 20, utc(2024, 3, 5), false);
        // Server id 7 is now known locally, so server session 7 is not added a second time.
        db.markSessionOnline(known, 7);

        // Server session 9 carries a deletion time and is not stored.
        RunSessionDetails deleted = server(9, sportType, null, null, null, 10);
        deleted.setDeletedAt(utc(2024, 3, 7));
        List<RunSessionDetails> sessions = new ArrayList<RunSessionDetails>(Arrays.asList(
                server(7, sportType, null, null, null, 20),
                server(8, sportType, "plan", 2, 3, 6, 8, 6, 6, 9),
                server(10, sportType, null, null, null, 25),
                deleted,
                server(11, sportType + 1, null, null, null, 30)));
        db.syncSessions(sessions);

        // The local record plus server sessions 8 and 10 make 3.
        assertEquals(3, db.getPushupSessionCount());
        Tally stage2 = db.getStageStats(2);
        // Session 8 is level 2 day 3 with sets 6 + 8 + 6 + 6 + 9 = 35.
        assertEquals(35, stage2.count);
        assertEquals(25 + 35 + 20, db.getTotalPushups());
        StageDay last = db.getLastTrainedDay();
        // Level 2 day 3 maps to day id 10 + 3 = 13, the day of session 8.
        assertEquals(13, last.getId());
        assertEquals(2, last.getStageId());
    }

    // ---- helpers -------------------------------------------------------------------------

    private long store(WorkoutType type, int dayId, int sum, int record, long end, boolean aborted) {
        // Start is five minutes before end, so every stored session lasts 300000 ms, which the
        // month statistics rely on.
        Session2 session = new Session2();
        session.setType(type);
        session.setStageDayId(dayId);
        session.setPushupsSum(sum);
        session.setPushupsRecord(record);
        session.setStartTime(end - 300000);
        session.setEndTime(end);
        session.setAborted(aborted);
        session.setUserId(userId);
        return db.addSession(session);
    }

    /**
     * Builds a server session of the given id ending at noon UTC on March (1 + id) 2024, one
     * 20-second set per value in reps, and 5 calories. At least one rep value is needed because
     * reps[0] is read for the maximum.
     */
    private static RunSessionDetails server(int id, int sportType, String planKey, Integer level, Integer levelDay, int... reps) {
        List<FitnessSet> sets = new ArrayList<FitnessSet>();
        for (int r : reps) {
            FitnessSet set = new FitnessSet();
            set.setRepetitions(r);
            set.setDuration(20000);
            sets.add(set);
        }
        FitnessSessionData fitness = new FitnessSessionData();
        fitness.setSets(sets);
        // The first rep value, not the largest, is given as maxRepetitions.
        fitness.setMaxRepetitions(reps[0]);
        ExtendedSportSessionData ext = new ExtendedSportSessionData();
        ext.setFitness(fitness);
        ext.setTrainingPlanKey(planKey);
        ext.setTrainingPlanLevel(level);
        ext.setTrainingPlanLevelDay(levelDay);
        RunSessionDetails details = new RunSessionDetails();
        details.setId(id);
        details.setSportTypeId(sportType);
        details.setCalories(5);
        details.setStartTime(utc(2024, 3, 1 + id) - 300000);
        details.setEndTime(utc(2024, 3, 1 + id));
        details.setExtData(ext);
        return details;
    }

    /**
     * Epoch milliseconds of noon UTC on the given date; month is 1-based.
     */
    static long utc(int year, int month, int day) {
        return calendar(year, month, day).getTimeInMillis();
    }

    static Calendar calendar(int year, int month, int day) {
        Calendar cal = Calendar.getInstance(UTC);
        // clear() zeroes every field, milliseconds included, so equal dates give equal instants.
        cal.clear();
        // Calendar months are 0-based, hence month - 1; noon keeps the instant far from either
        // midnight.
        cal.set(year, month - 1, day, 12, 0, 0);
        return cal;
    }
}
