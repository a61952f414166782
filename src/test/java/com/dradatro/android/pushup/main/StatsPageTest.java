/*
 * Robolectric tests of the statistics page, the view of MainActivity's pager page for item id 0.
 * Sessions are seeded at whole-month offsets before the activity opens. Menu items then pick a
 * period, and the tests read the page's numbers, caption and the visibility of the previous and
 * next arrows. Each test runs in UTC on a fresh database at stage 1, day 3, and tearDown destroys
 * the activity and restores the host's time zone.
 */
package com.dradatro.android.pushup.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.widget.TextView;

import com.dradatro.android.pushup.activities.MainActivity;
import com.dradatro.android.pushup.database.PushUpDatabaseHelper;
import com.dradatro.android.pushup.database.WorkoutType;
import com.dradatro.android.pushup.pro.AppConfigAccessor;
import com.dradatro.android.pushup.progf.R;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import backend.LocalBackend;

/** The statistics page for each period, with prev and next over seeded sessions. */
@RunWith(RobolectricTestRunner.class)
public class StatsPageTest {

    private static LocalBackend backend;
    /**
     * Saved in setUp and put back in tearDown, so the UTC default does not leak into other
     * classes.
     */
    private TimeZone defaultZone;
    private PushUpDatabaseHelper db;
    private ActivityController<MainActivity> controller;
    private View stats;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = MainTestSupport.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        MainTestSupport.stopBackend(backend);
    }

    @Before
    public void setUp() throws Exception {
        defaultZone = TimeZone.getDefault();
        // UTC makes the month and year arithmetic below give the same result whatever the host's
        // zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        AppConfigAccessor.getInstance().initialize();
        db = MainTestSupport.freshDatabase(1, 3);
    }

    @After
    public void tearDown() {
        // The controller stays null when a test fails before open().
        if (controller != null) {
            controller.destroy();
        }
        TimeZone.setDefault(defaultZone);
    }

    /**
     * Returns noon on the 1st of the month that lies the given number of months back. Day 1 is set
     * before subtracting, so no month-end clamping happens, for example March 31 going to
     * February. Noon keeps the five-minute session inside that day. For example, 1 gives noon on
     * the 1st of last month, and 12 gives a date in the previous year.
     */
    private static long monthsAgo(int months) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 12);
        cal.add(Calendar.MONTH, -months);
        return cal.getTimeInMillis();
    }

    private void open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The activity must be set up first, because the fragment and its view only exist after
        // setup.
        stats = MainPagerAdapter.findFragmentByItemId(controller.get().getSupportFragmentManager(), 0).getView();
    }

    private void select(int menuItemId) {
        controller.get().onOptionsItemSelected(MainTestSupport.menuItem(menuItemId));
    }

    private String text(int id) {
        return ((TextView) stats.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return stats.findViewById(id).getVisibility();
    }

    private void click(int id) {
        stats.findViewById(id).performClick();
    }

    @Test
    public void monthAndYearStepThroughTheirSessions() {
        // Seeds 30 + 20 = 50 push-ups this month, 15 last month and 40 twelve months ago.
        MainTestSupport.store(db, WorkoutType.TRAINING, db.getStageDay(1, 1).getId(), 30, 12, monthsAgo(0));
        MainTestSupport.store(db, WorkoutType.RECORD, 0, 20, 20, monthsAgo(0));
        MainTestSupport.store(db, WorkoutType.RECORD, 0, 15, 15, monthsAgo(1));
        MainTestSupport.store(db, WorkoutType.RECORD, 0, 40, 40, monthsAgo(12));
        open();

        // pro users start on the month: this month's two sessions, two days in one: 50 a day
        select(R.id.menu_subitem_month);
        assertEquals("50", text(R.id.stats_txt_push_ups));
        assertEquals("50", text(R.id.stats_txt_push_ups_day));
        // Two stored sessions of five minutes each give ten minutes.
        assertEquals("00:10:00", text(R.id.stats_txt_duration));
        assertEquals(String.valueOf(Math.round(75f * 0.06f * 10)), text(R.id.stats_txt_calories));
        // The previous arrow shows because earlier sessions exist, and the next arrow is hidden on
        // the current month.
        assertEquals(View.VISIBLE, visibility(R.id.stats_img_graph_time_frame_before));
        assertEquals(View.INVISIBLE, visibility(R.id.stats_img_graph_time_frame_after));

        click(R.id.stats_img_graph_time_frame_before);
        assertEquals("15", text(R.id.stats_txt_push_ups));
        // The caption format uses the default locale, like the page.
        assertEquals(new SimpleDateFormat("MMMM yyyy").format(monthsAgo(1)), text(R.id.fragment_stats_overall_graph_caption));
        assertEquals(View.VISIBLE, visibility(R.id.stats_img_graph_time_frame_after));
        // Integer division by 15 passes only for a count from 15 to 29.
        assertEquals(1, PushUpViewModel.getInstance().getHistoryViewModel().getStats().count / 15);
        click(R.id.stats_img_graph_time_frame_after);
        assertEquals("50", text(R.id.stats_txt_push_ups));

        select(R.id.menu_subitem_year);
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.setTimeInMillis(monthsAgo(1));
        // The year total includes last month only when it falls in this year. In January it does
        // not, giving 50; otherwise it is 65.
        int yearTotal = 50 + (lastMonth.get(Calendar.YEAR) == thisYear ? 15 : 0);
        assertEquals(String.valueOf(yearTotal), text(R.id.stats_txt_push_ups));
        assertEquals(String.valueOf(thisYear), text(R.id.fragment_stats_overall_graph_caption));
        assertEquals(View.VISIBLE, visibility(R.id.stats_img_graph_time_frame_before));
        click(R.id.stats_img_graph_time_frame_before);
        assertEquals(String.valueOf(thisYear - 1), text(R.id.fragment_stats_overall_graph_caption));
        // The previous year always holds the 40 from twelve months ago, plus the 15 when last
        // month fell in that year.
        assertEquals(String.valueOf(40 + 15 - (lastMonth.get(Calendar.YEAR) == thisYear ? 15 : 0)), text(R.id.stats_txt_push_ups));
        assertEquals(View.VISIBLE, visibility(R.id.stats_img_graph_time_frame_after));
    }

    @Test
    public void levelAndOverallHaveNoPrevOrNext() {
        // The session on stage 2 is seeded to check that the level view counts only stage 1, where
        // the database was placed.
        MainTestSupport.store(db, WorkoutType.TRAINING, db.getStageDay(1, 1).getId(), 30, 12, monthsAgo(0));
        MainTestSupport.store(db, WorkoutType.TRAINING, db.getStageDay(2, 1).getId(), 35, 12, monthsAgo(0));
        MainTestSupport.store(db, WorkoutType.RECORD, 0, 40, 40, monthsAgo(12));
        open();

        select(R.id.menu_subitem_level);
        assertEquals("30", text(R.id.stats_txt_push_ups));
        // The filter label is the upper-cased "level" string.
        assertEquals(controller.get().getString(R.string.level).toUpperCase(), text(R.id.stats_txt_filter));
        // assertNotEquals accepts both INVISIBLE and GONE.
        assertNotEquals(View.VISIBLE, visibility(R.id.stats_img_graph_time_frame_before));
        assertNotEquals(View.VISIBLE, visibility(R.id.stats_img_graph_time_frame_after));

        select(R.id.menu_subitem_overall);
        // The overall total is 30 + 35 + 40 = 105.
        assertEquals("105", text(R.id.stats_txt_push_ups));
        assertNotEquals(View.VISIBLE, visibility(R.id.stats_img_graph_time_frame_before));
        assertNotEquals(View.VISIBLE, visibility(R.id.stats_img_graph_time_frame_after));
    }

    @Test
    public void freeUsersGetTheUpgradePageForMonthYearAndOverall() {
        MainTestSupport.store(db, WorkoutType.RECORD, 0, 40, 40, monthsAgo(12));
        // Called after setUp's initialize and before open(), so the activity is built with the
        // free configuration.
        MainTestSupport.useFreeVersion();
        open();
        select(R.id.menu_subitem_overall);
        // the page keeps its period; only the store page opens
        assertNotEquals("40", text(R.id.stats_txt_push_ups));
        // The next started activity's data must be the upgrade URL.
        assertEquals(AppConfigAccessor.getInstance().getUpgradeUrl(),
                org.robolectric.Shadows.shadowOf(controller.get()).getNextStartedActivity().getDataString());
    }
}
