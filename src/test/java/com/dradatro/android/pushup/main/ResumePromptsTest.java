package com.dradatro.android.pushup.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import at.dradatro.server.comm.resources.data.gamification.GamificationResponse;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponseResource;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponseResourceContent;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponseResourceState;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponseResourceStateAssetBaseUrls;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponseResourceStateReached;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponseResourceStateValues;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponseResourceTranslations;

import com.dradatro.android.common.Ids;
import com.dradatro.android.pushup.activities.MainActivity;
import com.dradatro.android.pushup.contentProvider.FitnessDataStore;
import com.dradatro.android.pushup.database.PushUpDatabaseHelper;
import com.dradatro.android.pushup.database.WorkoutType;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

import backend.LocalBackend;

/** M5: the reminder prompt after the first session, newly awarded badges shown on resume. */
@RunWith(RobolectricTestRunner.class)
public class ResumePromptsTest {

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
        db = MainTestSupport.freshDatabase(1, 2);
    }

    private static String body(Dialog dialog) {
        return ((TextView) dialog.findViewById(Ids.dialogBody)).getText().toString();
    }

    @Test
    public void firstSessionBringsTheReminderPromptOnce() {
        MainTestSupport.store(db, WorkoutType.TRAINING, db.getStageDay(1, 1).getId(), 20, 8, System.currentTimeMillis());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_enable_notification), body(prompt));

        prompt.findViewById(Ids.dialogPositiveButton).performClick();
        assertFalse(prompt.isShowing());
        assertTrue(PushUpViewModel.getInstance().getSettingsViewModel().getNotificationSettings().notificationEnabled.get());
        assertEquals("com.dradatro.android.pushup.activities.NotificationSettingsActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // asked once, whatever the answer
        controller.pause().resume();
        assertEquals(prompt, ShadowDialog.getLatestDialog());
        controller.destroy();
    }

    @Test
    public void decliningTheReminderTellsWhereToTurnItOn() {
        MainTestSupport.store(db, WorkoutType.RECORD, 0, 20, 20, System.currentTimeMillis());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(Ids.dialogNegativeButton).performClick();
        assertFalse(prompt.isShowing());
        assertFalse(PushUpViewModel.getInstance().getSettingsViewModel().getNotificationSettings().notificationEnabled.get());
        assertEquals(activity.getString(R.string.dialog_enable_notification_postmessage), body(ShadowDialog.getLatestDialog()));
        controller.destroy();
    }

    @Test
    public void newlyAwardedBadgesOpenTheBadgeScreenOnce() {
        FitnessDataStore store = FitnessDataStore.getInstance(RuntimeEnvironment.getApplication());
        GamificationResponse response = new GamificationResponse();
        response.setBadges(Collections.singletonList(badge(1, 1000L)));
        store.saveGamificationResponse(response, false);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Intent badges = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.dradatro.android.gamification.activities.BadgeActivity", badges.getComponent().getClassName());
        assertEquals(1, ((ArrayList<?>) badges.getSerializableExtra("badgeList")).size());
        assertFalse(badges.getBooleanExtra("displayAwarded", true));
        assertTrue(badges.getBooleanExtra("playSound", false));
        assertTrue(store.getNewlyAwardedBadges().isEmpty());

        controller.pause().resume();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        controller.destroy();
    }

    private static GamificationResponseResource badge(int id, Long awardedAt) {
        GamificationResponseResource resource = new GamificationResponseResource();
        resource.setEntityType("app");
        resource.setEntityId(1);
        resource.setResourceType("badge");
        resource.setResourceId(id);
        GamificationResponseResourceContent content = new GamificationResponseResourceContent();
        content.setAppBranch("pushups");
        content.setSortOrder(id);
        GamificationResponseResourceStateAssetBaseUrls urls = new GamificationResponseResourceStateAssetBaseUrls();
        urls.setAwarded("http://127.0.0.1/" + id);
        content.setStateAssetBaseUrls(urls);
        GamificationResponseResourceTranslations translations = new GamificationResponseResourceTranslations();
        translations.setTitle("badge " + id);
        content.setTranslations(translations);
        resource.setContent(content);
        GamificationResponseResourceState state = new GamificationResponseResourceState();
        state.setCurrentState("awarded");
        state.setFulfilled(true);
        state.setFulfilledPercentage(1f);
        GamificationResponseResourceStateReached reached = new GamificationResponseResourceStateReached();
        reached.setAwarded(awardedAt);
        state.setStateReached(reached);
        GamificationResponseResourceStateValues value = new GamificationResponseResourceStateValues();
        value.setType("repetitions");
        value.setValue(50);
        state.setValues(Collections.singletonList(value));
        resource.setState(state);
        return resource;
    }
}
