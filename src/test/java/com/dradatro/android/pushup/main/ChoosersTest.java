/*
 * Robolectric tests of StageChooseActivity and TrainingDayChooseActivity. A local backend from
 * MainTestSupport runs once for the class; before each test AppConfigAccessor is initialized and
 * MainTestSupport supplies a fresh database whose active day, per the asserts, is day 4 of stage
 * 1. Choosing an open stage or day changes the active day in the database and app settings; locked
 * stages in the free version lead to an ACTION_VIEW of the upgrade URL instead. The day chooser
 * reports a change through a ViewFlowChangedEvent, counted by FlowCounter.
 */
package com.dradatro.android.pushup.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dradatro.android.common.Ids;
import com.dradatro.android.common.util.events.EventManager;
import com.dradatro.android.pushup.activities.MainActivity;
import com.dradatro.android.pushup.activities.StageChooseActivity;
import com.dradatro.android.pushup.activities.TrainingDayChooseActivity;
import com.dradatro.android.pushup.database.PushUpDatabaseHelper;
import com.dradatro.android.pushup.events.ui.ViewFlowChangedEvent;
import com.dradatro.android.pushup.model.StageDay;
import com.dradatro.android.pushup.pro.AppConfigAccessor;
import com.dradatro.android.pushup.progf.R;
import com.dradatro.android.pushup.viewmodel.PushUpAppSettings;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.LocalBackend;

/** The stage chooser and the training day chooser activate a day; locked stages lead to the upgrade. */
@RunWith(RobolectricTestRunner.class)
public class ChoosersTest {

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
    public void setUp() {
        AppConfigAccessor.getInstance().initialize();
        db = MainTestSupport.freshDatabase(1, 4);
    }

    /**
     * EventManager observer registered by the method name "onViewFlowChanged", so renaming the
     * method breaks the registration in dayChooserActivatesTheTappedDay.
     */
    static final class FlowCounter {
        int count;

        void onViewFlowChanged(ViewFlowChangedEvent event) {
            count++;
        }
    }

    /**
     * Cards are children of the levels layout in stage order, so index 1 is stage 2.
     */
    private static View stageCard(StageChooseActivity activity, int index) {
        return ((LinearLayout) activity.findViewById(R.id.stage_choose_ll_levels)).getChildAt(index);
    }

    @Test
    public void stageChooserStartsTheChosenStage() {
        StageChooseActivity activity = Robolectric.buildActivity(StageChooseActivity.class).setup().get();
        // One card per stage of the plan.
        assertEquals(3, ((LinearLayout) activity.findViewById(R.id.stage_choose_ll_levels)).getChildCount());

        // Full version: stage 2 starts at day 1, stageChosen is set, and MainActivity is started
        // with preventInterstitialAd while this activity finishes.
        stageCard(activity, 1).performClick();
        assertEquals(2, db.getActiveStageId());
        assertEquals(1, db.getActiveStageDay().getDayNr());
        assertTrue(PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().stageChosen.get());
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.hasExtra("preventInterstitialAd"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lockedStageGoesToTheUpgradePage() {
        // Free version: only stage 1's card lacks the pro ribbon.
        MainTestSupport.useFreeVersion();
        StageChooseActivity activity = Robolectric.buildActivity(StageChooseActivity.class).setup().get();
        assertEquals(View.GONE, stageCard(activity, 0).findViewById(R.id.stage_choose_item_img_ribbon_pro).getVisibility());
        assertEquals(View.VISIBLE, stageCard(activity, 1).findViewById(R.id.stage_choose_item_img_ribbon_pro).getVisibility());

        // The locked card changes nothing in the database, opens the upgrade URL, and the chooser
        // stays open.
        stageCard(activity, 1).performClick();
        assertEquals(1, db.getActiveStageId());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(AppConfigAccessor.getInstance().getUpgradeUrl(), store.getDataString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void dayChooserActivatesTheTappedDay() {
        FlowCounter flow = new FlowCounter();
        // Registered before the activity is built so any event during setup would also be counted.
        EventManager.getInstance().registerObserver(flow, "onViewFlowChanged", ViewFlowChangedEvent.class);
        ActivityController<TrainingDayChooseActivity> controller = Robolectric.buildActivity(TrainingDayChooseActivity.class).setup();
        ListView list = (ListView) controller.get().findViewById(R.id.traning_day_listview);
        // the stage header, then its days: position 7 is day 7 of stage 1; a header does nothing
        list.performItemClick(null, 0, 0);
        assertEquals(0, flow.count);
        // Sets the active day, stores its id as trainingDayOverrideDayId and fires exactly one
        // ViewFlowChangedEvent.
        list.performItemClick(null, 7, 7);

        StageDay active = db.getActiveStageDay();
        assertEquals(1, active.getStageId());
        assertEquals(7, active.getDayNr());
        PushUpAppSettings settings = PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings();
        assertEquals(active.getId(), settings.trainingDayOverrideDayId.get().intValue());
        assertEquals(1, flow.count);
        // Destroyed and unregistered so this counter sees no events from other tests.
        controller.destroy();
        EventManager.getInstance().unregisterObserver(flow, ViewFlowChangedEvent.class);
    }

    @Test
    public void dayChooserAsksOnTheOldPlanAndLocksPaidStages() {
        PushUpAppSettings settings = PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings();
        // On the old plan a day change needs confirmation; the free version also locks stage 2.
        settings.oldTrainingPlan.set(true);
        MainTestSupport.useFreeVersion();
        ActivityController<TrainingDayChooseActivity> controller = Robolectric.buildActivity(TrainingDayChooseActivity.class).setup();
        TrainingDayChooseActivity activity = controller.get();
        ListView list = (ListView) activity.findViewById(R.id.traning_day_listview);

        // day 1 of stage 2 comes after stage 1's header and its 10 days and stage 2's header
        list.performItemClick(null, 12, 12);
        // Locked day: the upgrade URL opens and day 4 stays active.
        assertEquals(AppConfigAccessor.getInstance().getUpgradeUrl(), shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(4, db.getActiveStageDay().getDayNr());

        // Position 2 is day 2 of stage 1; the day only changes after the dialog's positive button,
        // which also clears oldTrainingPlan and closes the dialog.
        list.performItemClick(null, 2, 2);
        assertEquals(4, db.getActiveStageDay().getDayNr());
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(Ids.dialogPositiveButton).performClick();
        assertEquals(2, db.getActiveStageDay().getDayNr());
        assertFalse(settings.oldTrainingPlan.get());
        assertFalse(confirm.isShowing());
        controller.destroy();
    }
}
