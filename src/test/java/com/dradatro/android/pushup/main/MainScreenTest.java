/*
 * Robolectric tests of MainActivity: its pager and back key, the home page texts and the record
 * flip panel, the overflow popup, the dialogs that guard starting a training, and the home-screen
 * widget's refresh. A local backend from MainTestSupport runs once for the class; before each test
 * AppConfigAccessor is initialized, a fresh database is built and the newRecord flag is cleared.
 * Most tests build the activity, click a view inside the page fragment found through
 * MainPagerAdapter, then check the started intent, the latest dialog or the database, and destroy
 * the controller.
 */
package com.dradatro.android.pushup.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dradatro.android.common.Ids;
import com.dradatro.android.common.util.events.EventManager;
import com.dradatro.android.pushup.activities.MainActivity;
import com.dradatro.android.pushup.activities.PushUpTrainingActivityPortrait;
import com.dradatro.android.pushup.activities.TrainingDayChooseActivity;
import com.dradatro.android.pushup.activities.TrainingMode;
import com.dradatro.android.pushup.activities.UsageDialogActivity;
import com.dradatro.android.pushup.appWidget.DradatroPushUpAppWidgetProvider;
import com.dradatro.android.pushup.database.LaunchPreferences;
import com.dradatro.android.pushup.database.PushUpDatabaseHelper;
import com.dradatro.android.pushup.database.WorkoutType;
import com.dradatro.android.pushup.events.ui.ViewFlowChangedEvent;
import com.dradatro.android.pushup.fragments.MainFragment;
import com.dradatro.android.pushup.fragments.OverallStatsFragment;
import com.dradatro.android.pushup.model.StageDay;
import com.dradatro.android.pushup.pro.AppConfigAccessor;
import com.dradatro.android.pushup.progf.R;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import backend.LocalBackend;

/** The pager and back, the home page, flip panel, overflow popup and the session start; the widget refresh. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Shared by all tests of the class; started and stopped once.
     */
    private static LocalBackend backend;
    private PushUpDatabaseHelper db;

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
        AppConfigAccessor.getInstance().initialize();
        db = MainTestSupport.freshDatabase(1, 3);
        // Cleared so the record flip only runs in the test that sets the flag itself.
        PushUpViewModel.getInstance().getMainViewModel().newRecord.set(false);
    }

    private static View page(MainActivity activity, int position) {
        // Finds the fragment the pager shows for that item and returns its view.
        return MainPagerAdapter.findFragmentByItemId(activity.getSupportFragmentManager(), position).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void pagerOpensOnMainAndBackReturnsThere() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.main_pager);
        // Item 1 is the home page with MainFragment; item 0 holds the overall statistics.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(MainPagerAdapter.findFragmentByItemId(activity.getSupportFragmentManager(), 1) instanceof MainFragment);
        assertTrue(MainPagerAdapter.findFragmentByItemId(activity.getSupportFragmentManager(), 0) instanceof OverallStatsFragment);

        // the go-pro page leads to the full version's store page
        pager.setCurrentItem(5);
        // The download button starts an intent whose data string equals getAppName().
        page(activity, 5).findViewById(R.id.fragment_go_pro_download).performClick();
        assertEquals(AppConfigAccessor.getInstance().getAppName(), shadowOf(activity).getNextStartedActivity().getDataString());
        // Back is consumed and returns the pager to item 1 instead of finishing the activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, pager.getCurrentItem());
        assertFalse(activity.isFinishing());

        // a changed training day brings the main page back as well
        pager.setCurrentItem(0);
        // Firing the event on EventManager is enough; the activity moves the pager from item 0 to
        // 1.
        EventManager.getInstance().fire(new ViewFlowChangedEvent(true));
        assertEquals(1, pager.getCurrentItem());
        controller.destroy();
    }

    @Test
    public void homePageShowsRecordAndNextTrainingAndFlipsForANewRecord() {
        StageDay day2 = db.getStageDay(1, 2);
        // Yesterday's sessions: training on day 2 of stage 1 with 30 and best set 14, and a record
        // of 25; the home page shows 25 as the record, not 14 or 30.
        MainTestSupport.store(db, WorkoutType.TRAINING, day2.getId(), 30, 14, System.currentTimeMillis() - 86400000L);
        MainTestSupport.store(db, WorkoutType.RECORD, 0, 25, 25, System.currentTimeMillis() - 86400000L);
        PushUpViewModel.getInstance().getMainViewModel().newRecord.set(true);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View main = page(controller.get(), 1);
        StageDay active = db.getActiveStageDay();
        assertEquals("25", text(main, R.id.main_txt_record));
        assertEquals("2", text(main, R.id.main_txt_training_day));
        assertEquals(active.getSetValuesText(), text(main, R.id.main_txt_next_training_sets));
        assertEquals(String.valueOf(active.getTotalReps()), text(main, R.id.main_txt_next_training_total_push_ups));
        // Pushups done equals the cumulative plan total of stage 1 up to day 2.
        assertEquals(String.valueOf(db.getSetSumUpTo(1, 2)), text(main, R.id.main_txt_pushups_done));

        // the panel flips to the record message after 1 s and back after 10 s
        assertFalse(PushUpViewModel.getInstance().getMainViewModel().newRecord.get());
        // Two seconds pass the 1 s delay before the panel shows the record message.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_rl_motivation).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.main_rl_next_training).getVisibility());
        assertEquals(controller.get().getString(R.string.congratulations_new_record), text(main, R.id.main_txt_motivation));
        // Eleven more seconds pass the 10 s the message stays, so the next training panel returns.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(11));
        assertEquals(View.GONE, main.findViewById(R.id.main_rl_motivation).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_rl_next_training).getVisibility());
        controller.destroy();
    }

    @Test
    public void widgetShowsTheNewRecordOnceASessionIsStored() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Before any session the widget shows a record of 0.
        int id = widgets.createWidget(DradatroPushUpAppWidgetProvider.class, R.layout.widget_push_up);
        assertEquals(app.getString(R.string.record) + ": 0", text(widgets.getViewFor(id), R.id.widget_txt_record));

        MainTestSupport.store(db, WorkoutType.RECORD, 0, 31, 31, System.currentTimeMillis());
        // The widget text changes only once notifyDatabaseChanged is called after storing.
        DradatroPushUpAppWidgetProvider.notifyDatabaseChanged(app);
        assertEquals(app.getString(R.string.record) + ": 31", text(widgets.getViewFor(id), R.id.widget_txt_record));
    }

    @Test
    public void overflowPopupOpensTheTrainingDayChooser() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        page(activity, 1).findViewById(R.id.main_spinner_overflow).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        ListView items = (ListView) popup.findViewById(Ids.dialogList);
        // Two entries; the one at position 1 opens the training day chooser.
        assertEquals(2, items.getAdapter().getCount());
        items.performItemClick(null, 1, 1);
        assertEquals(TrainingDayChooseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        controller.destroy();
    }

    @Test
    public void trainingStartsThroughTheUsageDialogOrDirectly() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        View training = page(activity, 1).findViewById(R.id.main_btn_training);

        // While the usage dialog is not dismissed, the button opens UsageDialogActivity with
        // TrainingMode.TRAINING as "pushUpType".
        training.performClick();
        Intent usage = shadowOf(activity).getNextStartedActivity();
        assertEquals(UsageDialogActivity.class.getName(), usage.getComponent().getClassName());
        assertEquals(TrainingMode.TRAINING, usage.getSerializableExtra("pushUpType"));

        LaunchPreferences.getInstance(activity).dismissUsageDialog();
        // After dismissUsageDialog the same click opens the training activity directly, and the
        // button stays enabled.
        training.performClick();
        assertEquals(PushUpTrainingActivityPortrait.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(training.isEnabled());
        controller.destroy();
    }

    @Test
    public void liteUserOnTheOldPlanGetsTheLiteDialogFromDayFour() {
        MainTestSupport.useFreeVersion();
        db.activateStageDay(1, 1, 4);
        PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().oldTrainingPlan.set(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Drops activities started during setup, so getNextStartedActivity later returns only what
        // the click started.
        shadowOf(activity).clearNextStartedActivities();

        page(activity, 1).findViewById(R.id.main_btn_training).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.dialog_lite_title), text(dialog.getWindow().getDecorView(), Ids.dialogTitle));
        // The body begins with the stage's training day count from the database.
        assertTrue(text(dialog.getWindow().getDecorView(), Ids.dialogBody).startsWith("This level has " + db.getStageTrainingDaysCount(1) + " training days"));
        // The positive button opens the upgrade URL and closes the dialog.
        dialog.findViewById(Ids.dialogPositiveButton).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(AppConfigAccessor.getInstance().getUpgradeUrl(), store.getDataString());
        assertFalse(dialog.isShowing());
        controller.destroy();
    }

    @Test
    public void upgradedStageOffersTheUpgradeToLiteAndAFreshStartToPro() {
        // A finished stage plus a dismissed usage dialog, so the click shows the stage dialog
        // rather than the usage screen.
        PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().stageUpgraded.set(true);
        LaunchPreferences.getInstance(RuntimeEnvironment.getApplication()).dismissUsageDialog();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        shadowOf(activity).clearNextStartedActivities();

        // pro: start the stage again from day 1
        page(activity, 1).findViewById(R.id.main_btn_training).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_stage_absolved_message_pro), text(dialog.getWindow().getDecorView(), Ids.dialogBody));
        // Pro: confirming sets day 1 active again and starts the training activity.
        dialog.findViewById(Ids.dialogPositiveButton).performClick();
        assertEquals(1, db.getActiveStageDay().getDayNr());
        assertEquals(PushUpTrainingActivityPortrait.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(dialog.isShowing());
        controller.destroy();

        // lite: the upgrade; cancel only closes the dialog
        MainTestSupport.useFreeVersion();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        shadowOf(activity).clearNextStartedActivities();
        page(activity, 1).findViewById(R.id.main_btn_training).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_stage_absolved_message_lite), text(dialog.getWindow().getDecorView(), Ids.dialogBody));
        // Cancel only closes the dialog; no activity is started.
        dialog.findViewById(Ids.dialogNegativeButton).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        controller.destroy();
    }
}
